// Stand-in for Firebase Realtime Database, which no registry here serves: a path into FirebaseDatabase's map.
package com.google.firebase.database;

import android.util.Log;

public final class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path.isEmpty() ? name : path + "/" + name);
    }

    public void setValue(Object value) {
        if (value == null) {
            database.values.remove(path);
        } else {
            database.values.put(path, value);
        }
        Log.d("FirebaseDatabase", "set " + path + " = " + value);
    }
}
