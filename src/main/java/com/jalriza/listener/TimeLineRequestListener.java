/*
 * Single parameterless callback, outside BaseUIListener, for a timeline request.
 */
package com.jalriza.listener;

public interface TimeLineRequestListener {

    void onTimeLineRequest();
}
