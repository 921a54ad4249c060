/*
 * Prepares an Android app for a Maven build in one run of main: it parses key=value arguments into
 * the shared arg map, unpacks each AAR (converting support-library ones with Jetifier), and copies
 * their jar entries into the main or test class directory while noting which library R classes the
 * bytecode names. It then rewrites the unpacked resources that aapt 1 rejects and runs one aapt
 * package that writes R.java files and the resource apk. The static tables fill in a fixed order:
 * fw by loadFramework before any resource rewrite, macros from every res directory before the
 * first rewrite, and dummyAttrs only once all rewrites are done. A SHA-256 fingerprint of the
 * arguments and input file stats, stored in work and in marker files, lets a rerun with unchanged
 * inputs return at once.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build step for an Android app built with Maven only (run by exec-maven-plugin in generate-sources).
 *
 * Arguments are key=value: aars.main / aars.test (path lists of the AARs Maven resolved), manifest,
 * res, assets (optional dirs), tools, classes, testClasses, work, gen, apk, aapt, framework,
 * appPackage, extraR (':'-separated library R packages to generate in addition).
 *
 * 1. Unpacks every AAR into work/NN-name; its classes.jar and libs/*.jar go into classes
 *    (test-only AARs into testClasses), so javac and surefire see them with no class-path trick.
 *    An AAR built against the old support library (its classes name android/support/...) is first
 *    rewritten to androidx by Jetifier (jetifier-processor, on this program's class path).
 * 2. Rewrites, only in those unpacked copies, the resources Debian's aapt 1 cannot compile.
 * 3. Runs one `aapt package`: R.java for the app and for each library package whose R class some
 *    AAR bytecode names (same ids everywhere), plus the resource apk Robolectric loads.
 * Skips all of it when its inputs did not change (fingerprint in work/ and markers in the outputs).
 */
public class AarPrep {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String GREY = "#FF808080";
    /**
     * Matches a whole value pointing into the android namespace: group 1 is the type, absent for
     * ?android:name (read as attr by unknownFwRef), and group 2 is the name;
     * "?android:attr/colorAccent" gives attr and colorAccent, "@*android:string/ok" gives string
     * and ok.
     */
    static final Pattern FW_REF = Pattern.compile("^[@?](?:\\*)?android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)$");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    /**
     * Finds an API-level qualifier in a resource directory name, such as 31 in values-v31 or
     * layout-land-v31; the number must end the name or be followed by another dash.
     */
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(?:$|-)");

    /**
     * Command-line arguments, key to value; a repeated key keeps its last value. All later reads
     * go through p, paths or getOrDefault.
     */
    static Map<String, String> arg = new HashMap<>();
    /** public framework resources (API 29 framework-res.apk): type -> names */
    static Map<String, Set<String>> fw = new HashMap<>();
    /**
     * Names of the android_ attrs that fixValues put in declare-styleable blocks; kept sorted so
     * the generated attrs file comes out the same on every run.
     */
    static Set<String> dummyAttrs = new TreeSet<>();
    /**
     * Macro name to its trimmed text from every <macro> element; when several AARs define a name,
     * the one read last, in res-directory order, wins.
     */
    static Map<String, String> macros = new HashMap<>();
    /**
     * Counts resource files rewritten or deleted; used only in the final log line.
     */
    static int rewrites = 0;
    /**
     * Names of the AARs that Jetifier converted, for the log.
     */
    static List<String> jetified = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        long t0 = System.currentTimeMillis();
        for (String a : args) {
            // Splits at the first '=', so a value may itself contain '='; an argument with no '='
            // stops the build.
            int i = a.indexOf('=');
            if (i < 0) throw new IllegalArgumentException("expected key=value: " + a);
            arg.put(a.substring(0, i), a.substring(i + 1));
        }
        List<Path> mainAars = paths("aars.main");
        List<Path> testAars = paths("aars.test");
        // An AAR on both lists counts as main only, so it is unpacked once and its classes go to
        // classes.
        testAars.removeAll(mainAars);
        Path classes = p("classes"), testClasses = p("testClasses"), work = p("work"), gen = p("gen"), apk = p("apk");
        Path manifest = p("manifest"), res = p("res"), assets = p("assets");
        if (!Files.isRegularFile(manifest)) throw new IllegalStateException("no manifest: " + manifest);

        // Files under the tools path are hashed too, so a change there also forces a full run.
        String fp = fingerprint(mainAars, testAars, manifest, res, assets, p("tools"));
        Path stamp = work.resolve("fingerprint.txt");
        Path mark = classes.resolve(".aarprep"), testMark = testClasses.resolve(".aarprep");
        // All three stored copies must match: cleaning classes or testClasses removes its marker
        // and forces a rerun even when work survives. The apk and gen must also still exist.
        if (fp.equals(read(stamp)) && fp.equals(read(mark)) && fp.equals(read(testMark))
                && Files.isRegularFile(apk) && Files.isDirectory(gen)) {
            log("up to date (" + mainAars.size() + " AARs, " + testAars.size() + " test-only)");
            return;
        }

        // forget what an earlier run extracted (an AAR may have been removed), then start afresh
        Path extractedList = work.resolve("extracted.txt");
        // Only the files the earlier run recorded are removed from classes and testClasses, and
        // those directories are kept; work, by contrast, is wiped whole.
        if (Files.isRegularFile(extractedList)) {
            for (String line : Files.readAllLines(extractedList)) {
                if (!line.isEmpty()) Files.deleteIfExists(Paths.get(line));
            }
        }
        deleteTree(work);
        Files.createDirectories(work);
        Files.createDirectories(classes);
        Files.createDirectories(testClasses);

        // 1. unpack
        List<Path> aarDirs = new ArrayList<>();
        // libPackages holds the manifest packages of the unpacked AARs, in unpack order. rNamed
        // holds the packages whose R or R$x class some extracted class refers to. A library R.java
        // is made only for their overlap and for extraR.
        Set<String> libPackages = new LinkedHashSet<>();
        Set<String> rNamed = new TreeSet<>();
        List<String> extracted = new ArrayList<>();
        // written holds the jar entry names already copied, across main and test jars alike, so
        // the first AAR to supply a path wins and later duplicates are skipped; extracted lists
        // the files written, for the next run's cleanup.
        Set<String> written = new HashSet<>();
        int n = 0;
        // Main AARs come first, so on a name clash the main copy of a class is the one kept.
        for (Path aar : concat(mainAars, testAars)) {
            boolean test = testAars.contains(aar);
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // Each directory gets a two-digit sequence prefix, e.g. the third AAR foo.aar unpacks
            // to work/03-foo, which keeps two AARs with the same file name apart.
            Path dir = work.resolve(String.format("%02d-%s", ++n, name));
            unzip(aar, dir);
            // The original is unpacked only to decide. When it needs Jetifier, the AAR file is
            // converted and the result is unpacked into a fresh directory, so nothing from the
            // first copy remains.
            if (usesSupportLibrary(dir)) {
                Path androidx = work.resolve(dir.getFileName() + "-jetified.aar");
                jetify(aar, androidx);
                deleteTree(dir);
                unzip(androidx, dir);
                jetified.add(name);
            }
            aarDirs.add(dir);
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null) libPackages.add(pkg);
            List<Path> jars = new ArrayList<>();
            if (Files.isRegularFile(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            if (Files.isDirectory(dir.resolve("libs"))) {
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                    // Jars under libs are sorted by path, so the first-wins choice among them is
                    // the same on every run.
                    s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add);
                }
            }
            for (Path jar : jars) extractClasses(jar, test ? testClasses : classes, written, extracted, rNamed);
        }
        Files.write(extractedList, extracted);

        // 2. resources aapt 1 cannot compile
        loadFramework();
        List<Path> resDirs = new ArrayList<>();
        for (Path dir : aarDirs) if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
        // Macros from all AARs are gathered before any file is rewritten, because fixValues
        // removes <macro> elements and one AAR may use a macro that another defines.
        for (Path r : resDirs) collectMacros(r);
        for (Path r : resDirs) fixResources(r);
        if (!dummyAttrs.isEmpty()) {
            Path values = work.resolve("zz-aarprep/res/values");
            Files.createDirectories(values);
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            for (String a : dummyAttrs) {
                sb.append("  <attr name=\"").append(a)
                  .append("\" format=\"reference|string|color|float|integer|boolean|dimension|fraction\"/>\n");
            }
            Files.writeString(values.resolve("aarprep_attrs.xml"), sb.append("</resources>\n"));
            // The -S directory is zz-aarprep/res, the parent of values.
            resDirs.add(values.getParent());
        }

        // 3. one aapt run: R.java for the app and the library packages, and the resource apk
        String appPackage = arg.getOrDefault("appPackage", "");
        Set<String> rPackages = new TreeSet<>();
        // A library package gets an R class only when an AAR manifest declares it and some class
        // refers to its R; extraR names are added without either check.
        for (String pkg : rNamed) if (libPackages.contains(pkg)) rPackages.add(pkg);
        // Names may be separated by ':', ',' or whitespace; empty pieces, such as those from an
        // unset value, are skipped.
        for (String pkg : arg.getOrDefault("extraR", "").split("[:,\\s]+")) if (!pkg.isEmpty()) rPackages.add(pkg);
        // aapt already writes R for the manifest's package through -J, so an appPackage equal to
        // it is not listed again as an extra package.
        rPackages.remove(appPackage);
        deleteTree(gen);
        Files.createDirectories(gen);
        Files.deleteIfExists(apk);
        Files.createDirectories(apk.toAbsolutePath().getParent());
        List<String> cmd = new ArrayList<>(List.of(arg.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
                "--auto-add-overlay", "-M", manifest.toString(), "-I", p("framework").toString()));
        // The app's res is given first; with several -S directories aapt 1 lets the leftmost match
        // win, so app values take precedence over library ones, and --auto-add-overlay lets later
        // directories add new resources.
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        for (Path dir : aarDirs) if (Files.isDirectory(dir.resolve("assets"))) cmd.addAll(List.of("-A", dir.resolve("assets").toString()));
        cmd.addAll(List.of("-J", gen.toString(), "-F", apk.toString()));
        if (!rPackages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", rPackages)));
        // The command is saved so that a failed run can be repeated by hand; the error message
        // points to this file.
        Files.writeString(work.resolve("aapt-command.txt"), String.join("\n", cmd) + "\n");
        // Output and errors are merged and read to the end before waitFor, so aapt cannot stall on
        // a full pipe.
        Process proc = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(proc.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        int rc = proc.waitFor();
        if (rc != 0) {
            System.err.println(out);
            throw new IllegalStateException("aapt failed (exit " + rc + "); command in " + work.resolve("aapt-command.txt"));
        }
        if (!out.isBlank()) Files.writeString(work.resolve("aapt-output.txt"), out);

        // Fingerprints are written only after aapt succeeded, so any failure above makes the next
        // run start over.
        Files.writeString(stamp, fp);
        Files.writeString(mark, fp);
        Files.writeString(testMark, fp);
        log(mainAars.size() + " AARs + " + testAars.size() + " test-only unpacked, " + extracted.size()
                + " class-path files, " + rewrites + " resource files rewritten, " + dummyAttrs.size()
                + " dummy attrs; jetified " + jetified + "; R for " + appPackage + " and " + rPackages.size()
                + " library packages " + rPackages + "; " + (System.currentTimeMillis() - t0) + " ms");
    }

    // ---------------------------------------------------------------- inputs and fingerprint

    static Path p(String key) {
        // A required argument; if it is missing, the build stops and names the key.
        String v = arg.get(key);
        if (v == null) throw new IllegalArgumentException("missing argument " + key + "=...");
        return Paths.get(v);
    }

    static List<Path> paths(String key) {
        String v = arg.getOrDefault(key, "").trim();
        List<Path> out = new ArrayList<>();
        // A value still starting with ${ is a Maven property that nobody resolved, so it is taken
        // as no AARs instead of as a path.
        if (v.startsWith("${")) {
            log("warning: " + key + " was not set by maven-dependency-plugin (" + v + "); taking none");
            return out;
        }
        // Splits on the platform path separator (':' on Unix); blank pieces are dropped and each
        // piece is trimmed.
        for (String s : v.split(java.io.File.pathSeparator)) if (!s.isBlank()) out.add(Paths.get(s.trim()));
        return out;
    }

    static <T> List<T> concat(List<T> a, List<T> b) {
        List<T> out = new ArrayList<>(a);
        out.addAll(b);
        return out;
    }

    /**
     * The hashed text holds a version tag, every argument sorted by key, the size and modification
     * time of each AAR, of every file under each tree and of the framework apk. File content is
     * never read, only these stats.
     */
    static String fingerprint(List<Path> main, List<Path> test, Path... trees) throws Exception {
        StringBuilder sb = new StringBuilder("v1\n");
        for (Map.Entry<String, String> e : new java.util.TreeMap<>(arg).entrySet()) sb.append(e).append('\n');
        for (Path a : concat(main, test)) sb.append(stat(a)).append('\n');
        for (Path t : trees) {
            // A missing tree is recorded as absent, so creating it later changes the fingerprint.
            if (!Files.exists(t)) { sb.append("absent ").append(t).append('\n'); continue; }
            try (Stream<Path> s = Files.walk(t)) {
                // Sorting makes the text independent of the order in which the walk returns files.
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) sb.append(stat(f)).append('\n');
            }
        }
        sb.append(stat(p("framework")));
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        StringBuilder hex = new StringBuilder();
        for (byte b : md.digest(sb.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    static String stat(Path f) throws IOException {
        // One line per file: the path, then its size and modification time in milliseconds, or the
        // word absent.
        return f + " " + (Files.exists(f) ? Files.size(f) + " " + Files.getLastModifiedTime(f).toMillis() : "absent");
    }

    static String read(Path f) throws IOException {
        return Files.isRegularFile(f) ? Files.readString(f) : null;
    }

    static void log(String s) {
        System.out.println("[AarPrep] " + s);
    }

    // ---------------------------------------------------------------- unpacking

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path f = dir.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dir, such as ../x, stops the unpack with
                // an error instead of writing outside dir.
                if (!f.startsWith(dir)) throw new IOException("bad entry " + e.getName() + " in " + zip);
                if (e.isDirectory()) { Files.createDirectories(f); continue; }
                Files.createDirectories(f.getParent());
                // The ZipInputStream ends at the end of the current entry, so only that entry's
                // bytes are copied.
                Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void extractClasses(Path jar, Path out, Set<String> written, List<String> extracted, Set<String> rNamed) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory() || skipInJar(name)) continue;
                Path f = out.resolve(name).normalize();
                // Unlike unzip, an entry that escapes out is skipped silently here. A name already
                // in written is also skipped.
                if (!f.startsWith(out) || !written.add(name)) continue; // first AAR wins
                byte[] bytes = in.readAllBytes();
                // Only class files are scanned for R references; resources and other jar entries
                // are copied as they are.
                if (name.endsWith(".class")) rClassesNamed(bytes, rNamed);
                Files.createDirectories(f.getParent());
                Files.write(f, bytes);
                extracted.add(f.toString());
            }
        }
    }

    /**
     * Was the unpacked AAR built against the old support library: do its classes name android/support/...
     * and nothing in androidx/? (androidx itself keeps a few android.support names, e.g. media.)
     */
    static boolean usesSupportLibrary(Path dir) throws IOException {
        Path jar = dir.resolve("classes.jar");
        if (!Files.isRegularFile(jar)) return false;
        boolean support = false;
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                // ISO-8859-1 maps each byte to one char, so package names stored as ASCII in the
                // constant pool can be found by plain substring search.
                String text = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                // A single androidx reference in any class decides false at once, even when other
                // classes name android/support.
                if (text.contains("androidx/")) return false;
                support |= text.contains("android/support/");
            }
        }
        return support;
    }

    /** Jetifier's default mapping (support library -> androidx) over the whole AAR: classes, manifest, resources. */
    static void jetify(Path in, Path out) {
        Processor processor = Processor.Companion.createProcessor4(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, true, false, false, null, TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        processor.transform2(Set.of(new FileMapping(in.toFile(), out.toFile())), true, false);
    }

    static boolean skipInJar(String name) {
        // Module descriptors, the jar manifest and signature files are left out: they describe the
        // jar they came from, not the merged class directory, and many jars carry them at the same
        // path.
        if (name.endsWith("module-info.class")) return true;
        String upper = name.toUpperCase();
        return upper.equals("META-INF/MANIFEST.MF") || (upper.startsWith("META-INF/")
                && (upper.endsWith(".SF") || upper.endsWith(".RSA") || upper.endsWith(".DSA") || upper.endsWith(".EC")));
    }

    /** Adds to rNamed the package of every R or R$type class named in the class file's constant pool. */
    static void rClassesNamed(byte[] bytes, Set<String> rNamed) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        // Input without the class-file magic number adds nothing.
        if (in.readInt() != 0xCAFEBABE) return;
        // Skips the minor and major version.
        in.readUnsignedShort();
        in.readUnsignedShort();
        // The pool count is one more than the number of entries and slot 0 is unused, which is why
        // the loop starts at 1.
        int count = in.readUnsignedShort();
        String[] utf = new String[count];
        List<Integer> classRefs = new ArrayList<>();
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                // Tag 1 (Utf8) is stored as a two-byte length followed by modified UTF-8, the
                // exact format readUTF reads.
                case 1: utf[i] = in.readUTF(); break;
                // Tag 7 (Class) holds the index of its Utf8 name. That name may come later in the
                // pool, so class names are resolved after the loop.
                case 7: classRefs.add(in.readUnsignedShort()); break;
                // The remaining tags are skipped by their fixed sizes from the class-file format:
                // String, MethodType, Module and Package take 2 bytes, MethodHandle takes 3, and
                // the ref, Integer, Float, NameAndType and dynamic entries take 4.
                case 8: case 16: case 19: case 20: in.skipBytes(2); break;
                case 15: in.skipBytes(3); break;
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: in.skipBytes(4); break;
                // Long and Double take 8 bytes and two pool slots, so the index skips one extra
                // slot.
                case 5: case 6: in.skipBytes(8); i++; break;
                default: return; // unknown constant: give up on this class
            }
        }
        for (int idx : classRefs) {
            // An index past the pool, or one that points at something other than a Utf8 entry, is
            // ignored.
            String c = idx < count ? utf[idx] : null;
            if (c == null) continue;
            int d = c.indexOf('$');
            // Only the part before the first '$' counts: "com/foo/R$string" gives "com/foo/R",
            // which adds "com.foo". A class R in the default package has no '/' and is not
            // recorded.
            String outer = d < 0 ? c : c.substring(0, d);
            if (outer.endsWith("/R")) rNamed.add(outer.substring(0, outer.length() - 2).replace('/', '.'));
        }
    }

    static String manifestPackage(Path manifest) throws Exception {
        if (!Files.isRegularFile(manifest)) return null;
        // getAttribute gives an empty string when package is absent, and that case is returned as
        // null.
        String pkg = parse(manifest).getDocumentElement().getAttribute("package");
        return pkg.isEmpty() ? null : pkg;
    }

    // ---------------------------------------------------------------- aapt 1 resource fixes

    /** Public resources of framework-res.apk, from `aapt dump resources` (flag 0x40000000 = public). */
    static void loadFramework() throws Exception {
        Process proc = new ProcessBuilder(arg.getOrDefault("aapt", "aapt"), "dump", "resources", p("framework").toString())
                .redirectErrorStream(true).start();
        // Matches lines such as "spec resource 0x… android:attr/name: flags=0x…"; the type and
        // name are kept only when the public bit is set.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/([A-Za-z0-9_.]+): flags=0x([0-9a-f]+)");
        for (String line : new String(proc.getInputStream().readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
            Matcher m = spec.matcher(line);
            if (m.find() && (Long.parseLong(m.group(3), 16) & 0x40000000L) != 0) {
                fw.computeIfAbsent(m.group(1), k -> new HashSet<>()).add(m.group(2));
            }
        }
        // A failing aapt or an empty table stops the build; otherwise every later check would
        // treat all framework resources as unknown and strip far too much.
        if (proc.waitFor() != 0 || fw.isEmpty()) throw new IllegalStateException("cannot read " + p("framework"));
    }

    static boolean fwHas(String type, String name) {
        // A type with no public entries gives an empty set, so the answer is false.
        return fw.getOrDefault(type, Set.of()).contains(name);
    }

    /** Is value a reference to a framework resource that API 29 lacks? (null type means ?android:attr) */
    static boolean unknownFwRef(String value) {
        Matcher m = FW_REF.matcher(value.trim());
        // A value that is not a framework reference at all, such as a literal or an app resource,
        // never counts as unknown.
        if (!m.matches()) return false;
        String type = m.group(1) == null ? "attr" : m.group(1);
        return !fwHas(type, m.group(2));
    }

    static boolean isColorRef(String value) {
        return value.trim().startsWith("@android:color/");
    }

    static void collectMacros(Path res) throws Exception {
        for (Path f : xmlFiles(res, true)) {
            String text = Files.readString(f);
            // A plain text check avoids parsing files that contain no macros.
            if (!text.contains("<macro")) continue;
            NodeList l = parse(f).getElementsByTagName("macro");
            for (int i = 0; i < l.getLength(); i++) {
                Element e = (Element) l.item(i);
                macros.put(e.getAttribute("name"), e.getTextContent().trim());
            }
        }
    }

    static String inlineMacros(String v) {
        // Expands in up to ten rounds, so a macro whose text names another macro is resolved too:
        // with a="@macro/b" and b="@color/x", "@macro/a" becomes "@macro/b" and then "@color/x".
        // An unknown macro is left as written, and the limit ends self-references.
        for (int depth = 0; depth < 10 && v.contains("@macro/"); depth++) {
            Matcher m = MACRO_REF.matcher(v);
            StringBuffer sb = new StringBuffer();
            while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            m.appendTail(sb);
            v = sb.toString();
        }
        return v;
    }

    static List<Path> xmlFiles(Path res, boolean values) throws IOException {
        List<Path> out = new ArrayList<>();
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path d : dirs.filter(Files::isDirectory).sorted().collect(Collectors.toList())) {
                // With values true, only files in values* directories are returned; with false,
                // files in every other resource directory. Both are sorted for a stable order.
                boolean isValues = d.getFileName().toString().startsWith("values");
                if (isValues != values) continue;
                try (Stream<Path> s = Files.list(d)) {
                    s.filter(f -> f.toString().endsWith(".xml")).sorted().forEach(out::add);
                }
            }
        }
        return out;
    }

    static int apiLevel(Path dir) {
        Matcher m = VERSION_QUALIFIER.matcher(dir.getFileName().toString());
        // A directory with no version qualifier counts as 0, so its files are never treated as
        // newer than 29.
        return m.find() ? Integer.parseInt(m.group(1)) : 0;
    }

    static void fixResources(Path res) throws Exception {
        for (Path f : xmlFiles(res, true)) fixValues(f);
        for (Path f : xmlFiles(res, false)) fixXml(f);
    }

    static void fixValues(Path f) throws Exception {
        Document doc = parse(f);
        boolean changed = false, dropFile = false;
        // newer marks a -vNN directory above 29; there, an unknown framework reference leads to
        // dropping the whole file instead of editing it.
        boolean newer = apiLevel(f.getParent()) > 29;
        Element root = doc.getDocumentElement();
        // children returns a snapshot, so removing or renaming the current element does not
        // disturb the loop.
        for (Element e : children(root)) {
            String tag = e.getTagName();
            // The macro text was already collected and is inlined where it is used, so the
            // definition itself is removed.
            if (tag.equals("macro")) { root.removeChild(e); changed = true; continue; }
            if (tag.equals("id")) { // aapt 1 knows only <item type="id">
                // renameNode may return a different node, so e is reassigned before the type is
                // set on it.
                e = rename(doc, e, "item");
                e.setAttribute("type", "id");
                changed = true;
            } else if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                e = rename(doc, e, "item");
                e.setAttribute("type", "dimen");
                e.setAttribute("format", "fraction");
                changed = true;
            } else if (tag.equals("declare-styleable")) {
                for (Element a : children(e)) {
                    String name = a.getAttribute("name");
                    if (!a.getTagName().equals("attr") || !name.startsWith("android:")) continue;
                    String local = name.substring("android:".length());
                    // Example: <attr name="android:foo"/> with foo not public becomes android_foo,
                    // which the synthetic attrs file later declares.
                    if (!fwHas("attr", local)) { // API > 29: a local stand-in keeps the R.styleable field name
                        a.setAttribute("name", "android_" + local);
                        dummyAttrs.add("android_" + local);
                        changed = true;
                    }
                    // redefining a framework attr ("already been defined"): keep only the reference
                    if (a.hasAttribute("format") || a.hasChildNodes()) {
                        a.removeAttribute("format");
                        while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                        changed = true;
                    }
                }
                continue;
            }
            if (tag.equals("style")) {
                for (Element item : children(e)) {
                    String name = item.getAttribute("name");
                    String value = item.getTextContent();
                    // Style items that set an android: attribute the framework lacks are removed;
                    // substring(8) drops the "android:" prefix.
                    if (name.startsWith("android:") && !fwHas("attr", name.substring(8))) {
                        e.removeChild(item);
                        changed = true;
                    } else if (value.contains("@macro/")) {
                        item.setTextContent(inlineMacros(value));
                        changed = true;
                    } else if (unknownFwRef(value)) {
                        // An unknown colour reference becomes grey; an item with any other unknown
                        // framework reference is removed from the style.
                        if (isColorRef(value)) item.setTextContent(GREY); else e.removeChild(item);
                        changed = true;
                    }
                }
                String parent = e.getAttribute("parent");
                // substring(15) drops "@android:style/". A missing framework parent drops the
                // whole file when it is newer than 29; anywhere else, only the parent attribute is
                // removed and the style keeps its own items.
                if (!parent.isEmpty() && parent.startsWith("@android:style/") && !fwHas("style", parent.substring(15))) {
                    if (newer) dropFile = true; else { e.removeAttribute("parent"); changed = true; }
                }
                continue;
            }
            // simple values (and items of arrays)
            List<Element> targets = new ArrayList<>();
            // A container with <item> descendants, such as an array or plurals, has its direct
            // children checked; anything else, including a bare <item>, is checked itself.
            if (e.getElementsByTagName("item").getLength() > 0 && !tag.equals("item")) targets.addAll(children(e));
            else targets.add(e);
            for (Element t : targets) {
                // A value with markup inside, such as a <b> in a string, is left untouched.
                if (t.getElementsByTagName("*").getLength() > 0) continue; // formatted strings etc.
                String value = t.getTextContent();
                // The value is read again after inlining, so the reference check below sees the
                // expanded text.
                if (value.contains("@macro/")) { t.setTextContent(inlineMacros(value)); changed = true; value = t.getTextContent(); }
                if (unknownFwRef(value)) {
                    // An unknown colour reference becomes grey; any other unknown reference drops
                    // the file when it is newer than 29 and otherwise stays as written.
                    if (isColorRef(value)) { t.setTextContent(GREY); changed = true; }
                    else if (newer) dropFile = true;
                }
            }
        }
        finish(f, doc, changed, dropFile);
    }

    static void fixXml(Path f) throws Exception {
        Document doc = parse(f);
        // One-element arrays let the lambda below set these flags.
        boolean[] changed = {false}, drop = {false};
        boolean newer = apiLevel(f.getParent()) > 29;
        boolean layout = f.getParent().getFileName().toString().startsWith("layout");
        walk(doc.getDocumentElement(), e -> {
            NamedNodeMap attrs = e.getAttributes();
            List<Attr> list = new ArrayList<>();
            // Attributes are copied to a list first, because removing a node from the live
            // NamedNodeMap would shift the remaining indices.
            for (int i = 0; i < attrs.getLength(); i++) list.add((Attr) attrs.item(i));
            for (Attr a : list) {
                String v = a.getValue();
                // Example: android:foo="…" where foo is not a public framework attr is removed.
                // Attributes in other namespaces are not touched by this check.
                if (ANDROID_NS.equals(a.getNamespaceURI()) && !fwHas("attr", a.getLocalName())) {
                    e.removeAttributeNode(a); // an attribute API 29 does not know
                    changed[0] = true;
                    continue;
                }
                if (v.contains("@macro/")) { v = inlineMacros(v); a.setValue(v); changed[0] = true; }
                // In layouts, @id/x becomes @+id/x, so aapt creates an id that is used, for
                // example by layout_below, before the view declaring it appears, instead of
                // reporting it missing.
                if (layout && v.startsWith("@id/")) { a.setValue("@+id/" + v.substring(4)); changed[0] = true; } // forward references
                // An unknown framework reference: a colour becomes grey; otherwise a file newer
                // than 29 is dropped whole and any other file loses only that attribute.
                if (unknownFwRef(v)) {
                    if (isColorRef(v)) a.setValue(GREY);
                    else if (newer) drop[0] = true;
                    else e.removeAttributeNode(a);
                    changed[0] = true;
                }
            }
        });
        finish(f, doc, changed[0], drop[0]);
    }

    static void finish(Path f, Document doc, boolean changed, boolean drop) throws Exception {
        // Dropping takes precedence over saving edits; either way the file counts once in
        // rewrites.
        if (drop) {
            Files.delete(f); // a -vNN file (NN > 29) that needs newer framework resources: the base file serves
            rewrites++;
        } else if (changed) {
            write(doc, f);
            rewrites++;
        }
    }

    interface ElementVisitor { void visit(Element e) throws Exception; }

    static void walk(Element e, ElementVisitor v) throws Exception {
        // Visits parents before their children; each child list is taken after the visit, so
        // changes made during the visit are seen.
        v.visit(e);
        for (Element c : children(e)) walk(c, v);
    }

    static List<Element> children(Element e) {
        List<Element> out = new ArrayList<>();
        // A snapshot of the element children only; text, comments and other nodes are skipped, and
        // later DOM edits do not change the returned list.
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) out.add((Element) c);
        return out;
    }

    static Element rename(Document doc, Element e, String tag) {
        // The element keeps its namespace; only the tag name changes.
        return (Element) doc.renameNode(e, e.getNamespaceURI(), tag);
    }

    static Document parse(Path f) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required for getNamespaceURI and getLocalName in fixXml to report
        // the android namespace.
        dbf.setNamespaceAware(true);
        return dbf.newDocumentBuilder().parse(f.toFile());
    }

    static void write(Document doc, Path f) throws Exception {
        // Only the encoding is set; otherwise the identity transform writes the DOM as parsed,
        // including its whitespace text.
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        try (OutputStream out = Files.newOutputStream(f)) {
            t.transform(new DOMSource(doc), new StreamResult(out));
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts each file before the directory that holds it, so every
            // directory is already empty when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
