/*
 * Copies a file from one path string to another, overwriting any existing destination; I/O
 * failures reach the caller as IOException.
 */
package services;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class FileService {

    public static void CopyFile(String source, String destination) throws IOException {
        Files.copy(Paths.get(source), Paths.get(destination), StandardCopyOption.REPLACE_EXISTING);
    }
}
