/*
 * Stand-in for FileUtil of the maker's v.common library, which can't be had:
 * the one file helper that binary4 calls, handing on to java.nio.file.
 */
package v.common.helper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class FileUtil {
    private FileUtil() {
    }

    /** Creates the folders above {@code file} that don't exist yet. */
    public static void createParent(File file) throws IOException {
        Files.createDirectories(file.getAbsoluteFile().toPath().getParent());
    }
}
