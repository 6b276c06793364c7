/*
 * Stand-in for the Alibaba (Baichuan) feedback SDK's FeedbackAPI: its real SDK opens a feedback screen that talks to
 * Alibaba's servers, so here init is accepted and the feedback screen is not opened.
 */
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;

public class FeedbackAPI {

    public static void init(Application application, String appKey) {
    }

    public static void openFeedbackActivity() {
    }
}
