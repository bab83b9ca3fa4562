package com.tortetec.vectorace.platform;

import android.content.res.Resources;
import android.webkit.WebView;

import com.tortetec.vectorace.R;

import java.io.DataInputStream;
import java.io.InputStream;

/** Shows the promo page, read from a raw HTML resource. */
public class PromoPage {

    /** The activity controlling everything. */
    private MainActivity activity;

    /**
     * Constructor.
     *
     * @param a - the main activity
     */
    public PromoPage(final MainActivity a) {
        activity = a;
    }

    /** Show a contents page. */
    public void show() {
        activity.setContentView(R.layout.promo);
        final WebView browser = (WebView) activity.findViewById(R.id.webContent);

        // Retrieve our HTML.
        final String filename = "promo";
        final Resources resources = activity.getResources();
        // The resource is looked up by name at run time. If it is missing, opening it fails inside
        // the try below and the page stays empty.
        final int resid = resources.getIdentifier(filename, "raw",
                                                  "com.tortetec.vectorace");
        String html = "";
        try {
            final InputStream inputStream =
                    activity.getResources().openRawResource(resid);
            final DataInputStream in =
                    new DataInputStream(inputStream);
            while (in.available() != 0) {
                // readLine drops line terminators, so each line gets its own back.
                html = html + in.readLine() + "\n";
            }
            in.close();
            inputStream.close();
        } catch (final Throwable t) {
            // Keep whatever was read so far.
        }
        // An empty base URL means relative links in the HTML have no base to resolve against.
        browser.loadDataWithBaseURL("", html, "text/html", "utf-8", "");
    }
}
