package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for Firebase Storage (no registry here serves that library): its files lie in a local
 * folder, the setting "storage.folder" (a system property, stubs/storage when unset).
 */
public final class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference(String location) {
        return new StorageReference(new File(System.getProperty("storage.folder", "stubs/storage"), location));
    }
}
