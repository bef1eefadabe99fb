// Stand-in for the Firebase Realtime Database SDK (not served here): receives a node's data.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
