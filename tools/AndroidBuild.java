/*
 * Runs as one pass from main. Each main AAR is unpacked under target/aar-res, and the classes from
 * its jars are copied into target/classes. Its res folder is rewritten in place and queued for
 * aapt, and its package and R.txt are recorded. Test AARs that are not also main ones only add
 * classes to target/test-classes. aapt then links the app's res with the queued folders, writing
 * the app's R sources and a full symbol table, and only after that can the library R classes copy
 * the ids from that table; view bindings are generated last from the app's own layouts.
 */
import android.databinding.tool.BaseDataBinder;
import android.databinding.tool.LayoutXmlProcessor;
import android.databinding.tool.store.LayoutInfoInput;
import android.databinding.tool.writer.JavaFileWriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven before compiling: unpacks the AARs that maven-dependency-plugin copied,
 * links the app's and the AARs' resources with Debian's aapt into R (one R per library package),
 * and generates the view-binding classes from the app's layouts.
 *
 * Usage: java -cp (databinding compiler) tools/AndroidBuild.java BASEDIR APP_PACKAGE FRAMEWORK_RES_APK
 */
public class AndroidBuild {

    /**
     * Matches an API qualifier that ends a folder name, so values-v31 gives 31, while layout-land
     * and a -v not at the end give no match.
     */
    private static final Pattern MAX_API = Pattern.compile("-v(\\d+)$");
    /**
     * Applied to the whole manifest text, so the first package attribute found wins.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    /**
     * The arguments are positional and unchecked: the project folder, the app's package, and the
     * framework resources path that aapt gets through -I.
     */
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        String appPackage = args[1];
        String frameworkRes = args[2];
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path aarRes = target.resolve("aar-res");
        Path rGen = target.resolve("generated-sources/android");
        Path symbols = target.resolve("r-symbols");
        // Every output folder is created up front, so the later copies and aapt's -J and
        // --output-text-symbols targets already exist.
        for (Path p : List.of(classes, testClasses, aarRes, rGen, symbols)) Files.createDirectories(p);

        // package -> R.txt of each main AAR; the res folders go to aapt in AAR order.
        Map<String, List<Path>> libraryRTxt = new TreeMap<>();
        List<Path> resFolders = new ArrayList<>();
        // File names of the main AARs, so a test AAR with the same name is skipped rather than
        // unpacked into test-classes as well.
        Set<String> mainNames = new HashSet<>();
        // The sorted file order keeps the order of the -S folders handed to aapt the same from one
        // build to the next.
        for (Path aar : list(target.resolve("aars/main"))) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            mainNames.add(name);
            Path unpacked = aarRes.resolve(name);
            unzip(aar, unpacked);
            extractClasses(unpacked, classes);
            Path res = unpacked.resolve("res");
            if (Files.isDirectory(res)) {
                // The rewrite runs before the folder is queued, because aapt later reads these
                // files in place.
                rewriteResources(res);
                resFolders.add(res);
            }
            Path manifest = unpacked.resolve("AndroidManifest.xml");
            Path rTxt = unpacked.resolve("R.txt");
            // Only an AAR with a manifest and a non-empty R.txt gets a library R.
            if (Files.exists(manifest) && Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = PACKAGE.matcher(Files.readString(manifest));
                // An AAR that declares the app's own package is left out, since aapt writes that
                // package's R from the app manifest. Several AARs with one package share a list
                // and so end up in one R.
                if (m.find() && !m.group(1).equals(appPackage)) {
                    libraryRTxt.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(rTxt);
                }
            }
        }
        // Test-only AARs (androidx.test) only bring classes.
        for (Path aar : list(target.resolve("aars/test"))) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // A test AAR that is also a main one is skipped, so its classes go only to
            // target/classes.
            if (mainNames.contains(name)) continue;
            // The test- prefix keeps this unpacked folder apart from the main AARs' folders.
            Path unpacked = aarRes.resolve("test-" + name);
            unzip(aar, unpacked);
            extractClasses(unpacked, testClasses);
        }

        // -m makes package folders under -J, --auto-add-overlay lets the AAR folders add resources
        // the app lacks, and the app's own res comes first among the -S folders.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-S", base.resolve("src/main/res").toString()));
        for (Path res : resFolders) {
            aapt.add("-S");
            aapt.add(res.toString());
        }
        // The R.txt that --output-text-symbols writes into r-symbols is the table the library R
        // step reads next.
        aapt.addAll(List.of("-J", rGen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", symbols.toString()));
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        // If aapt fails, the build stops before any library R or binding class is written.
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed");

        writeLibraryRClasses(symbols.resolve("R.txt"), libraryRTxt, rGen);
        generateViewBindings(base, target, appPackage);
    }

    /**
     * Returns only .aar files, sorted by path; a missing folder, such as aars/test when no test
     * AARs were copied, gives an empty list.
     */
    private static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return Collections.emptyList();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
    }

    private static void unzip(Path zip, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Entries whose normalized path leaves the target folder, such as ../x, are
                // skipped.
                Path out = to.resolve(e.getName()).normalize();
                if (!out.startsWith(to)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    // Copying from the zip stream reads only the current entry, and
                    // REPLACE_EXISTING lets a rerun overwrite earlier output.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * classes.jar and every jar under libs are merged into one folder. A later jar's entry
     * overwrites an earlier entry of the same name, and META-INF entries are never copied.
     */
    private static void extractClasses(Path unpacked, Path classes) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(unpacked.resolve("classes.jar"))) jars.add(unpacked.resolve("classes.jar"));
        jars.addAll(listJars(unpacked.resolve("libs")));
        for (Path jar : jars) {
            try (ZipFile zip = new ZipFile(jar.toFile())) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry e = entries.nextElement();
                    if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                    Path out = classes.resolve(e.getName()).normalize();
                    if (!out.startsWith(classes)) continue;
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    /**
     * Unlike list, this result is not sorted, so when two jars in libs share an entry, the copy
     * that wins depends on the file system's listing order.
     */
    private static List<Path> listJars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return Collections.emptyList();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".jar")).toList();
        }
    }

    /** Drops folders for API levels above 29 and rewrites aapt2-only syntax for aapt v1. */
    private static void rewriteResources(Path res) throws IOException {
        // Only the direct subfolders of res are examined, in sorted order.
        for (Path folder : list(res, true)) {
            Matcher m = MAX_API.matcher(folder.getFileName().toString());
            // A folder such as values-v31 is deleted whole, while values-v29 and folders without a
            // -vN ending are kept.
            if (m.find() && Integer.parseInt(m.group(1)) > 29) {
                deleteTree(folder);
                continue;
            }
            // Only the .xml files lying directly in the folder are rewritten, and they are read
            // and written as UTF-8.
            for (Path file : list(folder, false)) {
                if (!file.toString().endsWith(".xml")) continue;
                String xml = Files.readString(file, StandardCharsets.UTF_8);
                String fixed = xml;
                if (folder.getFileName().toString().startsWith("values")) {
                    // In values folders, an id element, whether self-closed or empty, becomes an
                    // item of type id, so <id name="a"/> becomes <item name="a" type="id"/>. A
                    // dimen whose value ends in % becomes an item of type dimen. The format
                    // attribute is dropped from attr elements named android:..., on whichever side
                    // of name it stands.
                    fixed = fixed.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item name=\"$1\" type=\"id\"/>")
                            .replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item name=\"$1\" type=\"id\"/>")
                            .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>")
                            .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                            .replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                } else if (folder.getFileName().toString().startsWith("layout")) {
                    // Each "@id/ reference in a layout becomes "@+id/, so an id that first appears
                    // in a layout is declared there rather than only referenced.
                    fixed = fixed.replace("\"@id/", "\"@+id/");
                }
                // A file is written back only when a rule changed it.
                if (!fixed.equals(xml)) Files.writeString(file, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * Unlike the one-argument list, this expects the folder to exist and keeps either only the
     * subfolders or only the other entries.
     */
    private static List<Path> list(Path dir, boolean directories) throws IOException {
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> Files.isDirectory(p) == directories).sorted().toList();
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            // The reverse sort puts children before their parent, so each folder is already empty
            // when it is deleted.
            for (Path p : s.sorted(Collections.reverseOrder()).toList()) Files.delete(p);
        }
    }

    /**
     * One R per library package with the symbols of its R.txt and the values that aapt gave the
     * app, as the Android Gradle plugin does. A symbol the app table lacks gets 0.
     */
    private static void writeLibraryRClasses(Path appRTxt, Map<String, List<Path>> libraries, Path out) throws IOException {
        // An R.txt line reads type, class, name, value, as in int id button 0x7f010001, and the
        // limit of 4 keeps an int[] value with spaces in one piece. The map is keyed by class and
        // name and holds the type and the value.
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(appRTxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) values.put(parts[1] + " " + parts[2], parts[0] + " " + parts[3]);
        }
        for (Map.Entry<String, List<Path>> library : libraries.entrySet()) {
            // Classes come out in sorted order. Within a class, LinkedHashMap keeps the order in
            // which names were first seen, and a name found in several R.txt files of one package
            // keeps its first place but takes the last declaration.
            Map<String, Map<String, String>> types = new TreeMap<>();
            for (Path rTxt : library.getValue()) {
                for (String line : Files.readAllLines(rTxt)) {
                    String[] parts = line.split(" ", 4);
                    if (parts.length < 4) continue;
                    String found = values.get(parts[1] + " " + parts[2]);
                    String declaration;
                    if (parts[0].equals("int[]")) {
                        // The app's value after its type word is reused, so a found "int[] { 0x1,
                        // 0x2 }" gives { 0x1, 0x2 }; a styleable missing from the app table
                        // becomes an empty array.
                        String array = found != null ? found.substring(found.indexOf(' ') + 1) : "{ }";
                        declaration = "public static int[] " + parts[2] + " = " + array + ";";
                    } else {
                        // The type word is stripped, so a found "int 0x7f010001" gives 0x7f010001.
                        String value = found != null ? found.substring(found.indexOf(' ') + 1) : "0";
                        declaration = "public static int " + parts[2] + " = " + value + ";";
                    }
                    types.computeIfAbsent(parts[1], k -> new LinkedHashMap<>()).put(parts[2], declaration);
                }
            }
            StringBuilder java = new StringBuilder("package " + library.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, Map<String, String>> type : types.entrySet()) {
                java.append("    public static final class ").append(type.getKey()).append(" {\n");
                for (String declaration : type.getValue().values()) java.append("        ").append(declaration).append('\n');
                java.append("    }\n");
            }
            java.append("}\n");
            // The file is written under the package's folder in generated-sources/android, next to
            // the app R that aapt wrote. A library with the app's package was left out earlier, so
            // the two never share a path.
            Path file = out.resolve(library.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, java.toString());
        }
    }

    /** The view-binding classes, generated by the databinding compiler as the Android Gradle plugin runs it. */
    private static void generateViewBindings(Path base, Path target, String appPackage) throws Exception {
        // The compiler is given every one of these work folders and the output folder as paths, so
        // each is created first.
        Path db = target.resolve("databinding");
        Path gen = target.resolve("generated-sources/viewbinding");
        Path info = db.resolve("layout-info");
        for (Path p : List.of(info, db.resolve("stripped"), db.resolve("artifacts"), db.resolve("logs"), db.resolve("v1"), gen)) {
            Files.createDirectories(p);
        }
        JavaFileWriter writer = new JavaFileWriter() {
            @Override
            public void writeToFile(String canonicalName, String contents) {
                try {
                    Path file = gen.resolve(canonicalName.replace('.', '/') + ".java");
                    Files.createDirectories(file.getParent());
                    Files.writeString(file, contents);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            // Delete requests from the compiler are ignored, so files already in
            // generated-sources/viewbinding stay there.
            @Override
            public void deleteFile(String canonicalName) {
            }
        };
        // Layouts are read only from src/main/res, so the AARs' layouts get no binding classes.
        LayoutXmlProcessor processor = new LayoutXmlProcessor(appPackage, writer, file -> file, true);
        LayoutXmlProcessor.ResourceInput input = new LayoutXmlProcessor.ResourceInput(false,
                base.resolve("src/main/res").toFile(), db.resolve("stripped").toFile());
        processor.processResources(input, true, false);
        processor.writeLayoutInfoFiles(info.toFile());

        List<File> infoFiles;
        // Every regular file under layout-info, in any subfolder, goes to the binder as input.
        try (Stream<Path> s = Files.walk(info)) {
            infoFiles = s.filter(Files::isRegularFile).map(Path::toFile).toList();
        }
        LayoutInfoInput.Args bindingArgs = new LayoutInfoInput.Args(infoFiles, Collections.emptyList(), info.toFile(),
                Collections.emptyList(), db.resolve("artifacts").toFile(), db.resolve("logs").toFile(), appPackage,
                false, db.resolve("v1").toFile(), true, true, false);
        // The lambda answers every module package lookup with the app's package, and generateAll
        // passes each class through writer, so the bindings land in generated-sources/viewbinding.
        new BaseDataBinder(new LayoutInfoInput(bindingArgs), (modulePackage, layoutName) -> appPackage).generateAll(writer);
    }
}
