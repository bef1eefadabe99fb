/*
 * Shows the text passed in the launching intent's "error" extra in a dialog whose single button
 * finishes the activity. Before showing it, the first line of that text is checked against a table
 * of keys, and a matching key's message replaces the text. Any exception during that mapping is
 * swallowed, so the dialog still appears with whatever message was built so far.
 */
package com.mivenix.wbstatusdownloader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class DebugActivity extends Activity {
    /**
     * Parallel to errorMessages: the key at index i maps to the message at the same index, so both
     * arrays must keep equal length.
     */
    public String[] errorKeys = new String[]{"", "", "", "", ""};
    public String[] errorMessages = new String[]{"", "", "", "", ""};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String errorMessage = "";
        if (intent != null) {
            errorMessage = intent.getStringExtra("error");
            // Only result[0], the first line, is searched for keys; any later lines are dropped
            // when a key matches.
            String[] result = errorMessage.split("\n");
            try {
                // Replace a known key in the first line with its message, keeping the text after it
                for (int i = 0; i < errorKeys.length; i++) {
                    if (result[0].contains(errorKeys[i])) {
                        errorMessage = errorMessages[i];
                        // For a key found at index 3 with length 4, the text from index 7 to the
                        // end of that first line is appended to the message.
                        errorMessage += result[0].substring(result[0].indexOf(errorKeys[i]) + errorKeys[i].length(), result[0].length());
                        // The first matching key in array order wins.
                        break;
                    }
                }

                // If mapping produced an empty message, the raw extra is shown instead.
                if (errorMessage.isEmpty()) {
                    errorMessage = intent.getStringExtra("error");
                }
            } catch (Exception e) {

            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("An error occured");
        builder.setMessage(errorMessage);
        builder.setNeutralButton("End Application", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
