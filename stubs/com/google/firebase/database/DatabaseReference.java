// Stand-in for the Firebase Realtime Database SDK (not served here): the database is the JSON file
// named by the system property "firebase.database.file", read when a listener is added. The
// listener gets one answer, posted to the main thread: the node at this path ("a/b" walks '/'
// segments; a missing node gives a snapshot with a null value and no children), or onCancelled if
// the property is unset or the file is unreadable or not a JSON object. Later changes to the file
// are not reported.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private static final String FILE_PROPERTY = "firebase.database.file";

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) {
            DatabaseError error = new DatabaseError("system property " + FILE_PROPERTY + " is not set");
            handler.post(() -> listener.onCancelled(error));
            return listener;
        }
        try {
            JSONObject root = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            DataSnapshot snapshot = new DataSnapshot(root).child(path);
            handler.post(() -> listener.onDataChange(snapshot));
        } catch (IOException | JSONException e) {
            DatabaseError error = new DatabaseError("cannot read " + file + ": " + e);
            handler.post(() -> listener.onCancelled(error));
        }
        return listener;
    }
}
