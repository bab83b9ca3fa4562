/*
 * Replaces the activity's screen with the instructions layout and fills its WebView with HTML read
 * line by line from the raw resource named "instructions". Any read failure still loads whatever
 * text was gathered.
 */
package com.tortetec.vectorace.platform;

import android.webkit.WebView;

import com.tortetec.vectorace.R;

import java.io.DataInputStream;
import java.io.InputStream;

public class InstructionsPage
{
    private MainActivity activity;

    public InstructionsPage(MainActivity activity)
    {
        this.activity = activity;
    }

    public void showInstructions() {
        // This must run before findViewById, or the WebView lookup finds nothing in the old
        // layout.
        activity.setContentView(R.layout.instructions);
        WebView webContent = (WebView) activity.findViewById(R.id.webContent);
        // getIdentifier returns 0 when no such resource exists; openRawResource then throws,
        // leaving content empty.
        int resource = activity.getResources().getIdentifier("instructions", "raw", "com.tortetec.vectorace");
        String content = "";
        try {
            InputStream is = activity.getResources().openRawResource(resource);
            DataInputStream dstream = new DataInputStream(is);
            // Loop ends once available() reports zero bytes left.
            while (dstream.available() != 0) {
                // readLine drops line endings, so each line gets its own back.
                content += dstream.readLine() + "\n";
            }
            dstream.close();
            is.close();
        } catch (Throwable t) {
            // whatever was read so far is shown
        }
        webContent.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
    }


}
