/*
 * The other tests build on these helpers, so a change to where MainActivity places its WebView or
 * how it names its bridge shows up here first.
 */
package com.tr.prisato;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tr.prisato.h5.AndroidInterface;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Starts the app as the launcher does and reaches the page's bridge. */
class Launch {
    static MainActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails if the manifest's launcher entry names another activity.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume and makes the window visible, so the dialog from
        // onCreate is already up.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static WebView webView(MainActivity activity) {
        // Assumes the WebView is the first child of the content frame, which is where the builder
        // in MainActivity puts it.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static AndroidInterface bridge(MainActivity activity) {
        return (AndroidInterface) Shadows.shadowOf(webView(activity)).getJavascriptInterface("android");
    }
}
