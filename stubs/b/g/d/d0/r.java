package b.g.d.d0;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Stand-in for the cloud storage file download (obfuscated as b.g.d.d0.r; no registry here serves
 * that library). It copies the named file from a local folder, the setting "storage.folder" (a
 * system property, stubs/storage when unset), into the given file and reports through a real
 * play-services Task.
 */
public final class r {

    /** What a finished download reports: the bytes written. */
    public static final class a {
        public final long totalByteCount;

        public a(long totalByteCount) {
            this.totalByteCount = totalByteCount;
        }
    }

    public static File folder() {
        return new File(System.getProperty("storage.folder", "stubs/storage"));
    }

    public static Task<a> download(String name, File destination) {
        TaskCompletionSource<a> source = new TaskCompletionSource<>();
        try {
            Files.copy(new File(folder(), name).toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            source.setResult(new a(destination.length()));
        } catch (IOException e) {
            source.setException(e);
        }
        return source.getTask();
    }
}
