// Copies android-all without android/os/Build*.class for the test JVM's class path (see build-android.sh, step 3).
import java.nio.file.*;

public class StripJar {
    public static void main(String[] a) throws Exception {
        Path in = Paths.get(a[0]), out = Paths.get(a[1]);
        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
        try (FileSystem fs = FileSystems.newFileSystem(out, (ClassLoader) null)) {
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(fs.getPath("/android/os"), "Build{.class,$*.class}")) {
                for (Path p : ds) Files.delete(p);
            }
        }
    }
}
