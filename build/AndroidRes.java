import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * Android resource step of the Maven build, run by exec-maven-plugin at generate-sources as
 * "java build/AndroidRes.java key=value ..." (Java's single-file launcher: no compile step).
 *  1. unpacks every AAR (lists written by dependency:build-classpath) into target/aar/NAME; its classes.jar
 *     (+ libs/*.jar) go to target/classes, or target/test-classes for test-only AARs (Maven puts no AAR
 *     on a class path); libraries built against the old support library are jetified;
 *  2. rewrites aapt2-only forms in the AARs' res/ for aapt v1; drops their -vNN folders above maxApi;
 *  3. writes public.xml from the hand-written R.java: aapt gives the app's resources exactly those ids
 *     (attr/anim type swap: see TypeSwap);
 *  4. runs aapt v1 (-I framework-res.apk) -> target/aapt/resources.ap_ + R.txt; writes an R class for
 *     every AAR package and every package of extraPackages; the app's own R is NOT generated (the
 *     hand-written one is compiled);
 *  5. writes com/android/tools/test_config.properties (where Robolectric finds manifest and resources).
 * Arguments: basedir builddir package rJava aapt framework aarsMain aarsAll jetifier
 *            [extraPackages=a.b,c.d] [maxApi=29] [strictPublic=false] [manifest res assets: paths]
 */
public class AndroidRes {
  static Map<String, String> a = new HashMap<>();
  static Path target;
  static int maxApi;

  public static void main(String[] args) throws Exception {
    for (String s : args) {
      int i = s.indexOf('=');
      a.put(s.substring(0, i), s.substring(i + 1).trim());
    }
    long t0 = System.currentTimeMillis();
    Path base = Paths.get(a.get("basedir"));
    target = Paths.get(a.get("builddir"));
    maxApi = Integer.parseInt(a.getOrDefault("maxApi", "29"));
    String appPkg = a.get("package");
    Path manifest = base.resolve(a.getOrDefault("manifest", "src/main/AndroidManifest.xml"));
    Path appRes = base.resolve(a.getOrDefault("res", "src/main/res"));
    Path assets = base.resolve(a.getOrDefault("assets", "src/main/assets"));
    Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
    Path aapt = target.resolve("aapt");
    Path genR = target.resolve(a.getOrDefault("rSourceDir", "generated-sources/aapt"));
    Path genTestRes = target.resolve(a.getOrDefault("testResourceDir", "generated-test-resources/aapt"));

    if (a.get("jetifier") != null && Files.exists(Paths.get(a.get("jetifier"))))
      Jetify.load(Paths.get(a.get("jetifier")));
    List<Path> mainAars = readList(a.get("aarsMain"));
    List<Path> allAars = readList(a.get("aarsAll"));
    for (Path p : mainAars) if (!allAars.contains(p)) allAars.add(p);
    Set<Path> mainSet = new HashSet<>(mainAars);

    // 1 + 2: unpack, sanitize, classes
    List<Path> resDirs = new ArrayList<>();
    List<Path> assetDirs = new ArrayList<>();
    for (Path aar : allAars) {
      String name = aar.getFileName().toString().replaceFirst("\\.aar$", "");
      Path dir = target.resolve("aar").resolve(name);
      unpackAar(aar, dir);
      copyTree(dir.resolve("classes"), mainSet.contains(aar) ? classes : testClasses);
      Path res = dir.resolve("res");
      if (Files.isDirectory(res) && !isEmpty(res)) resDirs.add(res);
      Path as = dir.resolve("assets");
      if (Files.isDirectory(as) && !isEmpty(as)) assetDirs.add(as);
    }

    // 3: public.xml from the hand-written R.java
    Path publicRes = aapt.resolve("public-res");
    deleteTree(publicRes);
    Files.createDirectories(publicRes.resolve("values"));
    String rJava = a.get("rJava");
    int pinned = 0;
    if (rJava != null && Files.exists(base.resolve(rJava))) {
      pinned = writePublicXml(base.resolve(rJava), appRes, resDirs,
          publicRes.resolve("values/public.xml"), Boolean.parseBoolean(a.getOrDefault("strictPublic", "false")));
    } else {
      Files.writeString(publicRes.resolve("values/public.xml"), "<resources/>\n");
    }

    // 4: aapt
    Path gen = aapt.resolve("r-gen");
    deleteTree(gen);
    Files.createDirectories(gen);
    List<String> cmd = new ArrayList<>(List.of(a.getOrDefault("aapt", "aapt"), "package", "-f", "-m",
        "--auto-add-overlay", "--no-crunch", "-M", manifest.toString(),
        "-S", publicRes.toString()));
    if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
    for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    for (Path as : assetDirs) { cmd.add("-A"); cmd.add(as.toString()); }
    String fw = a.getOrDefault("framework", "/usr/share/android-framework-res/framework-res.apk");
    cmd.add("-I"); cmd.add(fw);
    cmd.addAll(List.of("-F", aapt.resolve("resources.ap_").toString(), "-J", gen.toString(),
        "--output-text-symbols", aapt.toString()));
    Files.writeString(aapt.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    int rc = pr.waitFor();
    Files.writeString(aapt.resolve("aapt.log"), out);
    // aapt v1 prints harmless warnings; show errors only
    String errs = out.lines().filter(l -> l.contains("rror")).collect(Collectors.joining("\n"));
    if (rc != 0) {
      System.err.println(out.lines().limit(60).collect(Collectors.joining("\n")));
      throw new RuntimeException("aapt failed (exit " + rc + "), see " + aapt.resolve("aapt.log"));
    }
    if (!errs.isEmpty()) System.err.println(errs);

    if (attrType != 1) {   // give attr (and the type aapt put in its place) the type ids of the hand-written R
      TypeSwap.rewriteApk(aapt.resolve("resources.ap_"), 1, attrType);
    }

    // library R classes: for each AAR, the symbols of its own R.txt with the final values from
    // aapt's R.txt (what AGP does).  aapt --extra-packages would instead write the whole table
    // (about 0.5 MB of Java) into every one of the ~60 library packages.
    deleteTree(genR);
    Map<String, String> finalSyms = readRTxt(aapt.resolve("R.txt"));
    int nR = 0, absent = 0;
    Map<String, Set<String>> byPkg = new LinkedHashMap<>();   // package -> "type name" symbols
    for (Path aar : allAars) {
      Path dir = target.resolve("aar").resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      Path mf = dir.resolve("AndroidManifest.xml"), rtxt = dir.resolve("R.txt");
      if (!Files.exists(mf)) continue;
      Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(mf));
      if (!m.find() || m.group(1).equals(appPkg)) continue;
      Set<String> syms = byPkg.computeIfAbsent(m.group(1), k -> new LinkedHashSet<>());
      if (Files.exists(rtxt)) syms.addAll(readRTxt(rtxt).keySet());
      else if (Files.isDirectory(dir.resolve("res"))) syms.addAll(finalSyms.keySet());   // no R.txt: everything
    }
    // packages whose resources live in the app's own res/ (extraPackages=): the whole table
    for (String p : a.getOrDefault("extraPackages", "").split(","))
      if (!p.isBlank()) byPkg.computeIfAbsent(p.trim(), k -> new LinkedHashSet<>()).addAll(finalSyms.keySet());
    for (Map.Entry<String, Set<String>> e : byPkg.entrySet()) {
      Map<String, StringBuilder> types = new TreeMap<>();
      for (String sym : e.getValue()) {
        String v = finalSyms.get(sym);
        if (v == null) { absent++; continue; }   // e.g. only defined in a dropped values-v31
        String[] tn = sym.split(" ");
        boolean arr = v.startsWith("{");
        types.computeIfAbsent(tn[0], k -> new StringBuilder())
            .append("    public static final ").append(arr ? "int[] " : "int ").append(tn[1]).append(" = ")
            .append(arr ? "{" + v.substring(1, v.length() - 1).trim() + "}" : v).append(";\n");
      }
      StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\n/** generated from aapt's R.txt */\npublic final class R {\n");
      for (Map.Entry<String, StringBuilder> t : types.entrySet())
        src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
      src.append("}\n");
      Path dst = genR.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(dst.getParent());
      Files.writeString(dst, src);
      nR++;
    }
    if (absent > 0) System.out.println("[android-res] " + absent + " library R.txt symbols are not in the final table (skipped)");

    // 5: Robolectric's test_config.properties
    Path tc = genTestRes.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(tc.getParent());
    Files.writeString(tc, "android_merged_manifest=" + manifest + "\n"
        + "android_resource_apk=" + aapt.resolve("resources.ap_") + "\n"
        + "android_merged_assets=" + assets + "\n"
        + "android_custom_package=" + appPkg + "\n");
    System.out.printf("[android-res] %d AARs (%d with res), %d library R classes, %d ids pinned by public.xml, %d ms%n",
        allAars.size(), resDirs.size(), nR, pinned, System.currentTimeMillis() - t0);
  }

  static List<Path> readList(String file) throws IOException {
    List<Path> l = new ArrayList<>();
    if (file == null || !Files.exists(Paths.get(file))) return l;
    for (String s : Files.readString(Paths.get(file)).trim().split(Pattern.quote(File.pathSeparator)))
      if (!s.isBlank() && s.endsWith(".aar")) l.add(Paths.get(s.trim()));
    return l;
  }

  // ---------------------------------------------------------------- AAR unpacking

  static void unpackAar(Path aar, Path dir) throws IOException {
    Path stamp = dir.resolve(".unpacked");
    if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0
        && Files.readString(stamp).equals(aar.toString() + "|" + maxApi + "|" + (Jetify.types != null) + "|2")) return;
    deleteTree(dir);
    Files.createDirectories(dir);
    unzip(aar, dir, null);
    String tag = dir.getFileName().toString();
    Path cls = dir.resolve("classes");
    Files.createDirectories(cls);
    List<Path> jars = new ArrayList<>();
    if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
    if (Files.isDirectory(dir.resolve("libs")))
      try (Stream<Path> st = Files.list(dir.resolve("libs"))) {
        st.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
      }
    for (Path j : jars) unzip(j, cls, tag);
    // like Jetifier: androidx/material themselves keep their android.support.* classes (AIDL, ResultReceiver ...)
    String mfs = Files.exists(dir.resolve("AndroidManifest.xml")) ? Files.readString(dir.resolve("AndroidManifest.xml")) : "";
    if (Jetify.types != null && !mfs.contains("package=\"androidx.") && !mfs.contains("package=\"com.google.android.material"))
      Jetify.tree(dir, tag);
    if (Files.isDirectory(dir.resolve("res"))) sanitize(dir.resolve("res"));
    Files.writeString(stamp, aar.toString() + "|" + maxApi + "|" + (Jetify.types != null) + "|2");
  }

  /** unzips; with kotlinTag, META-INF/X.kotlin_module becomes META-INF/TAG_X.kotlin_module so that
   *  two libraries' module files (Kotlin top-level declarations) cannot overwrite each other. */
  static void unzip(Path zip, Path dest, String kotlinTag) throws IOException {
    try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
      ZipEntry e;
      while ((e = zin.getNextEntry()) != null) {
        String n = e.getName();
        if (kotlinTag != null) {
          if (n.equals("module-info.class") || n.startsWith("META-INF/versions/")) continue;
          if (n.startsWith("META-INF/") && n.endsWith(".kotlin_module"))
            n = "META-INF/" + kotlinTag + "_" + n.substring("META-INF/".length()).replace('/', '_');
        }
        Path p = dest.resolve(n).normalize();
        if (!p.startsWith(dest)) throw new IOException("bad zip entry " + n);
        if (e.isDirectory()) { Files.createDirectories(p); continue; }
        Files.createDirectories(p.getParent());
        Files.copy(zin, p, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    if (!Files.isDirectory(from)) return;
    try (Stream<Path> st = Files.walk(from)) {
      for (Path p : st.filter(Files::isRegularFile).collect(Collectors.toList())) {
        Path d = to.resolve(from.relativize(p).toString());
        if (Files.exists(d) && Files.size(d) == Files.size(p)
            && Files.getLastModifiedTime(d).compareTo(Files.getLastModifiedTime(p)) >= 0) continue;
        Files.createDirectories(d.getParent());
        Files.copy(p, d, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  // ---------------------------------------------------------------- aapt2 -> aapt v1

  static final Pattern VQ = Pattern.compile("-v(\\d+)(?:-|$)");
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");
  static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
  static final Pattern FORMAT = Pattern.compile("\\s+format=\"[^\"]*\"");
  static final Pattern PCT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");

  /**
   * Library res/ folders are compiled for aapt2; aapt v1 (Debian's) rejects a few aapt2-only forms.
   * Rewrites that keep the meaning:
   *  - {@code <id name="x"/>} (aapt2 shorthand) becomes {@code <item type="id" name="x"/>};
   *  - a format= on a re-declared framework attribute ({@code <attr name="android:translationX" format="dimension"/>}
   *    inside a declare-styleable) is dropped (aapt v1: "Attribute ... has already been defined");
   *  - {@code <dimen name="x">30%</dimen>} becomes {@code <item type="dimen" format="fraction">};
   *  - {@code @id/x} in XML files (forward references) becomes {@code @+id/x};
   * and one that drops: qualifier folders for an API above maxApi (29: Debian's framework-res.apk
   * is API 29, so e.g. material's values-v31 referencing @android:color/system_* cannot link).
   */
  static void sanitize(Path res) throws IOException {
    List<Path> dirs;
    try (Stream<Path> st = Files.list(res)) { dirs = st.filter(Files::isDirectory).collect(Collectors.toList()); }
    for (Path d : dirs) {
      Matcher m = VQ.matcher(d.getFileName().toString());
      if (m.find() && Integer.parseInt(m.group(1)) > maxApi) deleteTree(d);
    }
    try (Stream<Path> st = Files.walk(res)) {
      for (Path f : st.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
        String s = Files.readString(f), o = s;
        boolean values = f.getParent().getFileName().toString().startsWith("values");
        if (values) {
          s = ID_TAG.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
          s = replace(ATTR_TAG, s, t -> t.contains("name=\"android:") ? FORMAT.matcher(t).replaceAll("") : t);
          s = PCT_DIMEN.matcher(s).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        } else {
          s = s.replace("\"@id/", "\"@+id/");
        }
        if (!s.equals(o)) Files.writeString(f, s);
      }
    }
  }

  static String replace(Pattern p, String s, java.util.function.Function<String, String> f) {
    Matcher m = p.matcher(s);
    StringBuilder sb = new StringBuilder();
    while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(f.apply(m.group())));
    m.appendTail(sb);
    return sb.toString();
  }

  // ---------------------------------------------------------------- public.xml

  static final Pattern CLASS = Pattern.compile("\\bclass\\s+(\\w+)");
  static final Pattern FIELD = Pattern.compile("public\\s+static\\s+(?:final\\s+)?int\\s+(\\w+)\\s*=\\s*(0x[0-9a-fA-F]+|\\d+)\\s*;");

  /** the type id that the hand-written R gives to attr (aapt v1 insists on 1, see TypeSwap) */
  static int attrType = 1;

  static int swapType(int t) { return t == 1 ? attrType : t == attrType ? 1 : t; }

  static long swapId(long id) {
    if (attrType == 1 || (id >>> 24) != 0x7f) return id;
    int t = (int) ((id >>> 16) & 0xff);
    return (id & 0xff00ffffL) | ((long) swapType(t) << 16);
  }

  /** Reads the hand-written R.java (non-styleable int fields) and writes public.xml pinning each
   *  resource to that id.  A field name is matched to a resource name with '.' read as '_'
   *  (style Theme.App -> Theme_App).  Fields with no resource are reported (error if strict). */
  static int writePublicXml(Path rJava, Path appRes, List<Path> libRes, Path out, boolean strict) throws Exception {
    String cur = null;
    for (String line : Files.readAllLines(rJava)) {   // type id of attr in the hand-written R
      Matcher c = CLASS.matcher(line);
      if (c.find() && !line.contains("=")) { cur = c.group(1); continue; }
      Matcher f = FIELD.matcher(line);
      if ("attr".equals(cur) && f.find()) {
        String v = f.group(2);
        long id = v.startsWith("0x") ? Long.parseLong(v.substring(2), 16) : Long.parseLong(v);
        attrType = (int) ((id >>> 16) & 0xff);
        break;
      }
    }
    Map<String, Set<String>> names = new HashMap<>();
    collectNames(appRes, names);
    for (Path r : libRes) collectNames(r, names);   // an app R may also pin a library resource it overrides
    StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
    List<String> missing = new ArrayList<>();
    String type = null;
    int n = 0;
    for (String line : Files.readAllLines(rJava)) {
      Matcher c = CLASS.matcher(line);
      if (c.find() && !line.contains("=")) { type = c.group(1); continue; }
      Matcher f = FIELD.matcher(line);
      if (type == null || type.equals("styleable") || type.equals("R") || !f.find()) continue;
      String field = f.group(1);
      long id = f.group(2).startsWith("0x") ? Long.parseLong(f.group(2).substring(2), 16) : Long.parseLong(f.group(2));
      String resName = null;
      for (String cand : names.getOrDefault(type, Set.of()))
        if (cand.replace('.', '_').replace('-', '_').equals(field)) { resName = cand; if (cand.equals(field)) break; }
      if (resName == null) { missing.add(type + "/" + field); continue; }
      sb.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, resName, swapId(id)));
      // aapt v1 checks public symbols before it compiles layouts, so @+id/ ids must be declared
      if (type.equals("id")) sb.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", resName));
      n++;
    }
    sb.append("</resources>\n");
    Files.writeString(out, sb.toString());
    if (!missing.isEmpty()) {
      String msg = "[android-res] " + missing.size() + " R.java fields have no resource (not pinned): "
          + missing.stream().limit(20).collect(Collectors.joining(" ")) + (missing.size() > 20 ? " ..." : "");
      if (strict) throw new RuntimeException(msg);
      System.err.println(msg);
    }
    return n;
  }

  static final Pattern RTXT = Pattern.compile("^(int\\[\\]|int)\\s+(\\w+)\\s+(\\w+)\\s+(.*)$");

  /** R.txt lines "int type name 0x7f..." / "int[] styleable Name { 0x.., 0x.. }" -> "type name" -> value,
   *  ids swapped to the hand-written R's type ids */
  static Map<String, String> readRTxt(Path f) throws IOException {
    Map<String, String> m = new LinkedHashMap<>();
    for (String line : Files.readAllLines(f)) {
      Matcher x = RTXT.matcher(line.trim());
      if (!x.matches()) continue;
      String v = x.group(4).trim();
      if (attrType != 1) v = replace(HEX_ID, v, h -> String.format("0x%08x", swapId(Long.parseLong(h.substring(2), 16))));
      m.put(x.group(2) + " " + x.group(3), v);
    }
    return m;
  }

  static final Pattern HEX_ID = Pattern.compile("0x7f[0-9a-fA-F]{6}\\b");

  static final Pattern PLUS_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");

  static void collectNames(Path res, Map<String, Set<String>> names) throws Exception {
    if (!Files.isDirectory(res)) return;
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    List<Path> dirs;
    try (Stream<Path> st = Files.list(res)) { dirs = st.filter(Files::isDirectory).collect(Collectors.toList()); }
    for (Path d : dirs) {
      String dt = d.getFileName().toString().split("-")[0];
      try (Stream<Path> st = Files.list(d)) {
        for (Path f : st.filter(Files::isRegularFile).collect(Collectors.toList())) {
          String fn = f.getFileName().toString();
          if (fn.endsWith(".xml")) {
            Matcher m = PLUS_ID.matcher(Files.readString(f));
            while (m.find()) add(names, "id", m.group(1));
          }
          if (!dt.equals("values")) {
            add(names, dt, fn.contains(".") ? fn.substring(0, fn.indexOf('.')) : fn);
            continue;
          }
          if (!fn.endsWith(".xml")) continue;
          Element root = dbf.newDocumentBuilder().parse(f.toFile()).getDocumentElement();
          for (Node nd = root.getFirstChild(); nd != null; nd = nd.getNextSibling()) {
            if (!(nd instanceof Element)) continue;
            Element e = (Element) nd;
            String tag = e.getTagName(), nm = e.getAttribute("name");
            switch (tag) {
              case "declare-styleable":
                for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
                  if (c instanceof Element && ((Element) c).getTagName().equals("attr")
                      && !((Element) c).getAttribute("name").startsWith("android:"))
                    add(names, "attr", ((Element) c).getAttribute("name"));
                break;
              case "item": add(names, e.getAttribute("type"), nm); break;
              case "string-array": case "integer-array": case "array": add(names, "array", nm); break;
              case "public": case "eat-comment": case "skip": case "java-symbol": break;
              default: add(names, tag, nm);
            }
          }
        }
      }
    }
  }

  static void add(Map<String, Set<String>> m, String type, String name) {
    if (name != null && !name.isEmpty()) m.computeIfAbsent(type, k -> new LinkedHashSet<>()).add(name);
  }

  // ---------------------------------------------------------------- utilities

  static boolean isEmpty(Path d) throws IOException {
    try (Stream<Path> st = Files.list(d)) { return st.findAny().isEmpty(); }
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> st = Files.walk(p)) {
      for (Path q : st.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
    }
  }
}

/**
 * aapt v1 aborts ("First type is not attr!") unless attr is type 1 (0x7f01xxxx), while aapt2 builds
 * (and so a hand-written R taken from one) have e.g. anim=0x7f01, attr=0x7f04.  So public.xml asks aapt
 * for the two swapped, and this swaps them back in the compiled output: type chunk ids and the type
 * string pool of resources.arsc, every resource reference in it (values, style parents, bag keys),
 * and in every binary XML (resource map of attribute ids, typed attribute values).  Package 0x7f only.
 */
class TypeSwap {
  final int a, b;

  TypeSwap(int a, int b) { this.a = a; this.b = b; }

  int id(int v) {
    if ((v >>> 24) != 0x7f) return v;
    int t = (v >>> 16) & 0xff;
    int n = t == a ? b : t == b ? a : t;
    return (v & 0xff00ffff) | (n << 16);
  }

  static void rewriteApk(Path apk, int a, int b) throws IOException {
    TypeSwap ts = new TypeSwap(a, b);
    Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
    try (ZipFile zf = new ZipFile(apk.toFile());
         ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(tmp))) {
      for (ZipEntry e : Collections.list(zf.entries())) {
        byte[] d = zf.getInputStream(e).readAllBytes();
        if (e.getName().equals("resources.arsc")) ts.table(d);
        else if (e.getName().endsWith(".xml") && d.length > 8 && u16(d, 0) == 0x0003) ts.xml(d, 0);
        ZipEntry n = new ZipEntry(e.getName());
        n.setMethod(e.getMethod());
        if (e.getMethod() == ZipEntry.STORED) {
          CRC32 crc = new CRC32();
          crc.update(d);
          n.setSize(d.length); n.setCompressedSize(d.length); n.setCrc(crc.getValue());
        }
        zo.putNextEntry(n);
        zo.write(d);
        zo.closeEntry();
      }
    }
    Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
  }

  void table(byte[] d) {
    int end = u32(d, 4), hs = u16(d, 2);
    for (int c = hs; c < end; c += u32(d, c + 4)) {
      if (u16(d, c) != 0x0200) continue;           // RES_TABLE_PACKAGE_TYPE
      if (u32(d, c + 8) != 0x7f) continue;
      int typeStrings = c + u32(d, c + 8 + 4 + 256);
      // type name of type id t is typeStrings[t-1]: swap the two offsets
      int n = u32(d, typeStrings + 8), idx = typeStrings + u16(d, typeStrings + 2);
      if (a - 1 < n && b - 1 < n) {
        int oa = u32(d, idx + 4 * (a - 1)), ob = u32(d, idx + 4 * (b - 1));
        p32(d, idx + 4 * (a - 1), ob); p32(d, idx + 4 * (b - 1), oa);
      } else throw new IllegalStateException("type string pool has " + n + " types, cannot swap " + a + "/" + b);
      int pend = c + u32(d, c + 4);
      for (int k = c + u16(d, c + 2); k < pend; k += u32(d, k + 4)) {
        int type = u16(d, k);
        if (type == 0x0202 || type == 0x0201) {    // TYPE_SPEC / TYPE: id byte
          int t = d[k + 8] & 0xff;
          d[k + 8] = (byte) (t == a ? b : t == b ? a : t);
        }
        if (type == 0x0201) typeChunk(d, k);
      }
    }
  }

  void typeChunk(byte[] d, int k) {
    int flags = d[k + 9] & 0xff;
    if ((flags & 0x01) != 0) throw new IllegalStateException("sparse type chunk not expected from aapt v1");
    int count = u32(d, k + 12), entriesStart = k + u32(d, k + 16), offs = k + u16(d, k + 2);
    for (int i = 0; i < count; i++) {
      int o = u32(d, offs + 4 * i);
      if (o == -1) continue;
      int e = entriesStart + o, esize = u16(d, e), eflags = u16(d, e + 2);
      if ((eflags & 0x0001) != 0) {                // complex: ResTable_map_entry
        p32(d, e + 8, id(u32(d, e + 8)));          // parent
        int n = u32(d, e + 12);
        for (int m = 0, p = e + esize; m < n; m++, p += 12) {
          p32(d, p, id(u32(d, p)));                // name (attr id of a style item, id of an enum value ...)
          value(d, p + 4);
        }
      } else {
        value(d, e + esize);
      }
    }
  }

  void value(byte[] d, int v) {                     // Res_value: size u16, res0 u8, dataType u8, data u32
    int type = d[v + 3] & 0xff;
    if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) p32(d, v + 4, id(u32(d, v + 4)));
  }

  void xml(byte[] d, int base) {
    int end = base + u32(d, base + 4);
    for (int c = base + u16(d, base + 2); c < end; c += u32(d, c + 4)) {
      int type = u16(d, c), hs = u16(d, c + 2), size = u32(d, c + 4);
      if (type == 0x0180) {                        // RES_XML_RESOURCE_MAP_TYPE
        for (int p = c + hs; p < c + size; p += 4) p32(d, p, id(u32(d, p)));
      } else if (type == 0x0102) {                 // START_ELEMENT
        int ext = c + hs;
        int start = u16(d, ext + 8), asz = u16(d, ext + 10), n = u16(d, ext + 12);
        for (int i = 0; i < n; i++) value(d, ext + start + i * asz + 12);
      } else if (type == 0x0104) {                 // CDATA
        value(d, c + hs + 4);
      }
    }
  }

  static int u16(byte[] d, int o) { return (d[o] & 0xff) | (d[o + 1] & 0xff) << 8; }

  static int u32(byte[] d, int o) { return u16(d, o) | u16(d, o + 2) << 16; }

  static void p32(byte[] d, int o, int v) {
    d[o] = (byte) v; d[o + 1] = (byte) (v >>> 8); d[o + 2] = (byte) (v >>> 16); d[o + 3] = (byte) (v >>> 24);
  }
}

/**
 * A small Jetifier: libraries still compiled against the old support library (e.g. SmartRefreshLayout
 * 2.1.0 implements android.support.v4.view.NestedScrollingParent) get their class references rewritten
 * to androidx, with the type map of Google's jetifier-core jar (default.generated.config), which
 * maven-dependency-plugin copies into target/aapt.  Class files: CONSTANT_Utf8 entries of the constant
 * pool (class names, descriptors, signatures); res XML files: dotted class names (layout tags).
 */
class Jetify {
  static Map<String, String> types;
  static final Pattern SLASHED = Pattern.compile("android/(?:support|arch)/[A-Za-z0-9_/$]+");
  static final Pattern DOTTED = Pattern.compile("android\\.(?:support|arch)\\.[A-Za-z0-9_.$]+");
  static final Set<String> unmapped = new TreeSet<>();

  static void load(Path jar) throws IOException {
    try (ZipFile z = new ZipFile(jar.toFile())) {
      String cfg = new String(z.getInputStream(z.getEntry("default.generated.config")).readAllBytes(), StandardCharsets.UTF_8);
      int m = cfg.indexOf("\"map\": {");
      int t = cfg.indexOf("\"types\": {", m);
      int e = cfg.indexOf("}", t);
      types = new HashMap<>();
      Matcher x = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"([^\"]+)\"").matcher(cfg.substring(t + 10, e));
      while (x.find()) types.put(x.group(1), x.group(2));
    }
  }

  static String mapType(String t) {
    String v = types.get(t);
    if (v != null) return v;
    int d = t.lastIndexOf('$');                    // inner class of a mapped class
    if (d > 0) { String o = mapType(t.substring(0, d)); if (o != null && !o.equals(t.substring(0, d))) return o + t.substring(d); }
    return null;
  }

  static String str(String s) {
    if (s.contains("android/")) s = AndroidRes.replace(SLASHED, s, t -> {
      String v = mapType(t);
      if (v == null) { unmapped.add(t); return t; }
      return v;
    });
    if (s.contains("android.")) s = AndroidRes.replace(DOTTED, s, t -> {
      String v = mapType(t.replace('.', '/'));
      return v == null ? t : v.replace('/', '.');
    });
    return s;
  }

  static void tree(Path dir, String tag) throws IOException {
    try (Stream<Path> st = Files.walk(dir)) {
      for (Path f : st.filter(Files::isRegularFile).collect(Collectors.toList())) {
        String n = f.toString();
        if (n.endsWith(".class")) {
          byte[] b = Files.readAllBytes(f);
          if (!contains(b, "android/support/") && !contains(b, "android/arch/") && !contains(b, "android.support.")) continue;
          Files.write(f, klass(b));
        } else if (n.endsWith(".xml") && n.contains("/res/") && !f.getParent().getFileName().toString().startsWith("values")) {
          String s = Files.readString(f), o = str(s);
          if (!o.equals(s)) Files.writeString(f, o);
        }
      }
    }
    if (!unmapped.isEmpty()) {
      System.err.println("[android-res] jetifier: no androidx name for " + unmapped + " in " + tag);
      unmapped.clear();
    }
  }

  static boolean contains(byte[] b, String s) {
    byte[] p = s.getBytes(StandardCharsets.ISO_8859_1);
    outer:
    for (int i = 0; i + p.length <= b.length; i++) {
      for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
      return true;
    }
    return false;
  }

  /** rewrites the constant pool's Utf8 entries; what follows the pool refers to it by index only */
  static byte[] klass(byte[] b) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
    DataOutputStream out = new DataOutputStream(bo);
    out.writeInt(in.readInt()); out.writeShort(in.readUnsignedShort()); out.writeShort(in.readUnsignedShort());
    int n = in.readUnsignedShort();
    out.writeShort(n);
    for (int i = 1; i < n; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1: out.writeUTF(str(in.readUTF())); break;
        case 3: case 4: out.writeInt(in.readInt()); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("bad constant pool tag " + tag);
      }
    }
    in.transferTo(out);
    return bo.toByteArray();
  }
}
