package com.jalriza.activity;

import android.support.v7.app.ActionBarActivity;

/**
 * A post with its likes, views and comments.
 */
public class PostDetailActivity extends ActionBarActivity {
}
