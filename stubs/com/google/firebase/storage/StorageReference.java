package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for a Firebase Storage file (no registry here serves that library): getFile copies it
 * from FirebaseStorage's local folder into the given file and reports through a real play-services
 * Task.
 */
public final class StorageReference {
    private final File source;

    StorageReference(File source) {
        this.source = source;
    }

    public Task<FileDownloadTask.TaskSnapshot> getFile(File destination) {
        TaskCompletionSource<FileDownloadTask.TaskSnapshot> completion = new TaskCompletionSource<>();
        try {
            // Copies at once, unlike the SDK's background download.
            Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            completion.setResult(new FileDownloadTask.TaskSnapshot());
        } catch (IOException e) {
            completion.setException(e);
        }
        return completion.getTask();
    }
}
