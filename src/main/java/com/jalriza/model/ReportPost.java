/*
 * Describes a report on a piece of content: the reported user, the content id and type, a message
 * and a report type.
 */
package com.jalriza.model;

public class ReportPost {
    private long contentId,reportedUserId;
    private String contentType,message,reportType;

    /**
     * The reported user id comes first, ahead of the content id, so the two longs are easy to swap
     * by mistake.
     */
    public ReportPost(long reportedUserId,long contentId, String contentType, String message, String reportType) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.message = message;
        this.reportedUserId = reportedUserId;
        this.reportType = reportType;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }
}
