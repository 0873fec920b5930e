// Build step (run by maven-antrun at initialize): Maven puts no AAR on a class path, so this unpacks
// each AAR that maven-dependency-plugin copied to target/aar-files/{main,test}, streams its jars into
// target/classes (test-only AARs into target/test-classes), readies each library's res for aapt v1,
// and writes the aapt arguments (target/aar/res-args.txt, target/aar/packages.txt).
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class UnpackAars {
    public static void main(String[] args) throws IOException {
        // args[0] is the Maven target directory; every other input and output path is resolved
        // against it.
        Path target = Paths.get(args[0]);
        Path mainAars = target.resolve("aar-files/main"), testAars = target.resolve("aar-files/test");
        // Names of main AARs are kept so the test loop below can skip any AAR already unpacked
        // into target/classes.
        Set<String> mainNames = new TreeSet<>();
        StringBuilder resArgs = new StringBuilder();
        List<String> packages = new ArrayList<>();
        // list returns paths sorted by name, so "-S" arguments and packages come out in that
        // order, and a class in a later AAR overwrites a same-named one from an earlier AAR.
        for (Path aar : list(mainAars)) {
            mainNames.add(aar.getFileName().toString());
            Path dir = unpack(aar, target, target.resolve("classes"));
            Path res = dir.resolve("res");
            // Only an AAR with a non-empty res directory adds an "-S" argument and a package;
            // code-only AARs contribute classes alone.
            if (Files.isDirectory(res) && list(res).size() > 0) {
                fixRes(res);
                resArgs.append(" -S ").append(res);
                // manifestPackage throws when the manifest has no package attribute, which stops
                // the whole build step.
                packages.add(manifestPackage(dir.resolve("AndroidManifest.xml")));
            }
        }
        // An AAR present in both folders is unpacked once, into classes only; resources of
        // test-only AARs are never passed to aapt.
        for (Path aar : list(testAars))
            if (!mainNames.contains(aar.getFileName().toString())) unpack(aar, target, target.resolve("test-classes"));
        // Each entry is " -S <dir>", so trim only drops the leading space; with no resource AARs
        // the file is empty.
        Files.writeString(target.resolve("aar/res-args.txt"), resArgs.toString().trim());
        // Two libraries with packages a.b and c.d give "a.b:c.d", the colon-separated form aapt's
        // --extra-packages takes.
        Files.writeString(target.resolve("aar/packages.txt"), String.join(":", packages));
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives an empty list, so a build with no main or no test AARs still
        // runs.
        if (!Files.isDirectory(dir)) return List.of();
        try (var s = Files.list(dir)) { return s.sorted().toList(); }
    }

    static Path unpack(Path aar, Path target, Path classesOut) throws IOException {
        // "lib-1.0.aar" becomes "lib-1.0", so the AAR is unpacked under target/aar/lib-1.0.
        String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
        Path dir = target.resolve("aar").resolve(name);
        // A null jarMode keeps every entry, including the AAR's manifest and res, which the caller
        // reads after unpacking.
        unzip(Files.newInputStream(aar), dir, null);
        Files.createDirectories(classesOut);
        Path classes = dir.resolve("classes.jar");
        // Any non-null jarMode drops each jar's META-INF/MANIFEST.MF and module-info.class, so
        // merged jars don't leave one jar's manifest or module descriptor in the shared output
        // folder.
        if (Files.exists(classes)) unzip(Files.newInputStream(classes), classesOut, "class");
        for (Path jar : list(dir.resolve("libs")))
            if (jar.toString().endsWith(".jar")) unzip(Files.newInputStream(jar), classesOut, "class");
        return dir;
    }

    static void unzip(InputStream in, Path out, String jarMode) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                if (jarMode != null && (n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class"))) continue;
                // An entry name such as "../x" normalizes to a path outside out, so the startsWith
                // check skips it instead of writing it.
                Path p = out.resolve(n).normalize();
                if (!p.startsWith(out)) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                // Files.copy reads only up to the end of the current entry, and REPLACE_EXISTING
                // lets reruns and later jars overwrite files.
                Files.copy(zip, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // aapt v1 rejects <id name="x"/> and knows no attribute newer than API 29 (android:lStar).
    static void fixRes(Path res) throws IOException {
        try (var files = Files.walk(res)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".xml")).toList()) {
                // Example: <id name="row"/> becomes <item name="row" type="id"/>. lStar attr
                // declarations, style items and attributes are deleted along with their leading
                // whitespace.
                String s = Files.readString(f), t = s
                    .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>")
                    .replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "")
                    .replaceAll("\\s*<item name=\"android:lStar\">[^<]*</item>", "")
                    .replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
                // Files are written only when a rule matched, so untouched files keep their
                // contents and timestamps.
                if (!t.equals(s)) Files.writeString(f, t);
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        // The first package="..." anywhere in the manifest text is taken.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        if (!m.find()) throw new IOException("no package in " + manifest);
        return m.group(1);
    }
}
