package com.google.firebase.storage;

/**
 * Stand-in for Firebase Storage's file download (no registry here serves that library): only its
 * TaskSnapshot, what a finished StorageReference.getFile reports to its success listeners.
 */
public final class FileDownloadTask {

    public static final class TaskSnapshot {
        TaskSnapshot() {
        }
    }
}
