/*
 * Android build steps for a plain Maven build, run by gmavenplus (see pom.xml) with `step` set to:
 *
 *  resources (phase initialize, after Maven resolved the dependencies):
 *    1. unpacks every AAR dependency into target/android/aar/ and points Maven's artifact at its classes.jar
 *       (merged with libs/*.jar), so kotlinc, kapt, javac and surefire all get the AAR classes;
 *    2. copies the AARs' res/ (and src/main/res) into target/android/, rewritten for Debian's aapt (aapt1,
 *       framework API 29): <macro> inlined, <id name> -> <item type="id">, <dimen>N%</dimen> -> <item type="dimen">,
 *       formats dropped from <attr name="android:x">, forward @id/x -> @+id/x, <aapt:attr> inline XML split into
 *       files, -v30+ dirs and android:x attributes unknown to API 29 (lStar) left out;
 *    3. runs aapt once over those res dirs -> target/android/resources.ap_ and R.txt;
 *    4. writes each library's R class (fields from the AAR's R.txt, values from aapt) into
 *       target/generated-sources/android-r (a compile source root);
 *    5. writes com/android/tools/test_config.properties into target/test-classes for Robolectric.
 *
 *  The committed app R.java stays the app's R: step 2 also writes values/public.xml into the rewritten copy of
 *  src/main/res, pinning every R.java entry to its committed id (plus an <item type="id"> for each R.id, which aapt1
 *  checks before it compiles layouts), so aapt assigns exactly those numbers. aapt1 aborts ("First type is not
 *  attr!") unless attr is type 0x01, so R.java's anim entries use type 0x04.
 *
 * Properties (pom or -D): android.aapt (default aapt), android.frameworkRes
 * (default /usr/share/android-framework-res/framework-res.apk), android.frameworkSdk (default 29).
 */
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.OutputKeys
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.apache.maven.artifact.handler.DefaultArtifactHandler

String prop(String name, String dflt) {
    System.getProperty(name) ?: project.properties.getProperty(name) ?: dflt
}

File out = new File(project.build.directory, 'android')
File manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
File appRes = new File(project.basedir, 'src/main/res')
File appAssets = new File(project.basedir, 'src/main/assets')
File rTxt = new File(out, 'R.txt')
String appPackage = (manifest.text =~ /package\s*=\s*"([^"]+)"/)[0][1]

// ---------------------------------------------------------------- helpers

void unzip(File zip, File dir) {
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { ZipEntry e ->
            File f = new File(dir, e.name)
            if (!f.canonicalPath.startsWith(dir.canonicalPath)) throw new IllegalStateException("bad entry ${e.name}")
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { f.bytes = it.bytes }
        }
    }
}

void mergeJars(List<File> jars, File dest) {
    Set<String> seen = new HashSet<>()
    new ZipOutputStream(new FileOutputStream(dest)).withCloseable { zos ->
        jars.each { jar ->
            new ZipFile(jar).withCloseable { zf ->
                zf.entries().each { ZipEntry e ->
                    if (e.directory || !seen.add(e.name)) return
                    zos.putNextEntry(new ZipEntry(e.name))
                    zf.getInputStream(e).withCloseable { zos << it }
                    zos.closeEntry()
                }
            }
        }
    }
}

/** R.txt: [type: [name: value]], value an Integer or, for int[] styleable, a List<Integer>.
 *  The int lines of a styleable's children follow its int[] line; they are collected under table['children'][name]. */
Map<String, Map<String, Object>> readRTxt(File f) {
    Map<String, Map<String, Object>> t = [:].withDefault { [:] }
    String array = null
    f.eachLine { line ->
        def m = line =~ /^int\[\] (\w+) (\w+) \{\s*(.*?)\s*\}$/
        if (m) {
            array = m[0][2]
            t[m[0][1]][array] = m[0][3] ? m[0][3].split(/\s*,\s*/).collect { Integer.decode(it) } : []
            t['children'][array] = []
            return
        }
        m = line =~ /^int (\w+) (\w+) (\S+)$/
        if (m) {
            t[m[0][1]][m[0][2]] = Integer.decode(m[0][3])
            if (m[0][1] == 'styleable' && array != null) t['children'][array] << m[0][2]
        }
    }
    t
}

String hex(int v) { String.format('0x%08x', v) }

// ---------------------------------------------------------------- step: resources

assert step == 'resources'
String aapt = prop('android.aapt', 'aapt')
File frameworkRes = new File(prop('android.frameworkRes', '/usr/share/android-framework-res/framework-res.apk'))
int frameworkSdk = prop('android.frameworkSdk', '29') as int
if (!frameworkRes.exists()) throw new IllegalStateException("${frameworkRes} missing: apt-get install -y aapt android-framework-res")

String run(List<String> cmd) {
    def pb = new ProcessBuilder(cmd).redirectErrorStream(true)
    Process p
    try { p = pb.start() } catch (IOException e) {
        throw new IllegalStateException("cannot run ${cmd[0]} (apt-get install -y aapt android-framework-res)", e)
    }
    String text = p.inputStream.text
    if (p.waitFor() != 0) throw new IllegalStateException("${cmd.take(2).join(' ')} failed:\n${text}")
    text
}

// Symbols of the framework aapt links against, to drop what needs a newer one.
Map<String, Set<String>> framework = [:].withDefault { new HashSet<String>() }
run([aapt, 'dump', 'resources', frameworkRes.path]).eachLine { line ->
    def m = line =~ /^\s+spec resource 0x\w+ android:(\w+)\/(\S+):/
    if (m) framework[m[0][1]] << m[0][2]
}

// 1. AARs -> class path -------------------------------------------------
def onClasspath = new DefaultArtifactHandler('aar')
onClasspath.extension = 'aar'
onClasspath.language = 'java'
onClasspath.addedToClasspath = true

List<Map> libs = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File aar = a.file
    File dir = new File(out, "aar/${a.groupId}/${a.artifactId}-${a.version}")
    File stamp = new File(dir, '.unpacked')
    String id = "${aar.path}:${aar.length()}:${aar.lastModified()}"
    if (!stamp.exists() || stamp.text != id) {
        dir.deleteDir()
        unzip(aar, dir)
        stamp.text = id
    }
    List<File> jars = [new File(dir, 'classes.jar')].findAll { it.exists() } +
            ((new File(dir, 'libs').listFiles() ?: []) as List<File>).findAll { it.name.endsWith('.jar') }.sort()
    File jar = jars.size() == 1 ? jars[0] : new File(dir, 'classes-merged.jar')
    if (jars.size() > 1 && !jar.exists()) mergeJars(jars, jar)
    if (jars) {
        a.file = jar
        a.artifactHandler = onClasspath
    }
    if (a.scope in ['compile', 'runtime']) {
        File m = new File(dir, 'AndroidManifest.xml')
        String pkg = m.exists() ? (m.text =~ /package\s*=\s*"([^"]+)"/)[0][1] : null
        libs << [name: "${a.groupId}.${a.artifactId}", dir: dir, pkg: pkg]
    }
}

// 2. AAR res -> aapt1-compatible copies ----------------------------------
Map<String, String> macros = [:]
libs.each { lib ->
    File res = new File(lib.dir, 'res')
    if (res.directory) res.eachFileRecurse { f ->
        if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
            (f.text =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { all, n, v -> macros[n] = v.trim() }
        }
    }
}
String expandMacros(String s, Map<String, String> macros) {
    for (int i = 0; i < 10 && s.contains('@macro/'); i++) {
        s = s.replaceAll(/@macro\/([\w.]+)/) { all, n -> macros.containsKey(n) ? macros[n] : all }
    }
    s
}
boolean known(Map<String, Set<String>> framework, String type, String name) { framework[type].contains(name) }

List<String> notes = []
String fixValues(String s, Map<String, Set<String>> framework, List<String> notes) {
    s = s.replaceAll(/(?s)<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '')
    s = s.replaceAll(/<id(\s[^>]*?)\s*\/>/, '<item type="id"$1/>')
    s = s.replaceAll(/(?s)<id(\s[^>]*?)>(.*?)<\/id>/, '<item type="id"$1>$2</item>')
    // aapt1 takes fractions only as <item type="dimen">
    s = s.replaceAll(/<dimen(\s+name="[^"]+")\s*>\s*([-\d.]+%p?)\s*<\/dimen>/, '<item$1 type="dimen">$2</item>')
    // <attr name="android:X" format=".."/> inside declare-styleable: aapt1 takes a format as a redefinition
    s = s.replaceAll(/(?s)<attr\s[^>]*?name="android:(\w+)"[^>]*?(?:\/>|>.*?<\/attr>)/) { all, n ->
        if (known(framework, 'attr', n)) return "<attr name=\"android:${n}\"/>"
        notes << "android:attr/${n}"; ''
    }
    // style items for framework attrs newer than the framework
    s = s.replaceAll(/(?s)<item\s+name="android:(\w+)"[^>]*>.*?<\/item>/) { all, n ->
        if (known(framework, 'attr', n)) return all
        notes << "android:attr/${n}"; ''
    }
    s
}
String fixXml(String s, Map<String, Set<String>> framework, List<String> notes) {
    // aapt2 takes forward references to ids of the same file; aapt1 wants @+id at first use
    s = s.replace('="@id/', '="@+id/')
    // attributes from a newer framework
    s.replaceAll(/\s+android:(\w+)="[^"]*"/) { all, n ->
        if (n == 'name' || known(framework, 'attr', n)) return all
        notes << "android:attr/${n}"; ''
    }
}

final String AAPT_NS = 'http://schemas.android.com/aapt'
/** aapt2's inline resources (<aapt:attr name="android:drawable"><vector>..) -> separate files, as aapt2 does. */
void extractInline(File f, String AAPT_NS) {
    if (!f.text.contains(AAPT_NS)) return
    def dbf = DocumentBuilderFactory.newInstance()
    dbf.namespaceAware = true
    def doc = dbf.newDocumentBuilder().parse(f)
    def root = doc.documentElement
    def nsDecls = (0..<root.attributes.length).collect { root.attributes.item(it) }.findAll { it.nodeName.startsWith('xmlns:') && it.nodeValue != AAPT_NS }
    String base = f.name - '.xml'
    String type = f.parentFile.name.split('-')[0]
    int n = 0
    def tf = TransformerFactory.newInstance()
    while (true) {
        def list = doc.getElementsByTagNameNS(AAPT_NS, 'attr')
        if (list.length == 0) break
        def attrEl = list.item(list.length - 1)          // innermost last: no nesting left inside it
        def parent = attrEl.parentNode
        def child = (0..<attrEl.childNodes.length).collect { attrEl.childNodes.item(it) }.find { it.nodeType == org.w3c.dom.Node.ELEMENT_NODE }
        String resName = "${base}__${n++}"
        def newDoc = dbf.newDocumentBuilder().newDocument()
        def newRoot = newDoc.importNode(child, true)
        newDoc.appendChild(newRoot)
        nsDecls.each { newRoot.setAttributeNS('http://www.w3.org/2000/xmlns/', it.nodeName, it.nodeValue) }
        def t = tf.newTransformer()
        t.setOutputProperty(OutputKeys.INDENT, 'no')
        t.transform(new DOMSource(newDoc), new StreamResult(new File(f.parentFile, "${resName}.xml")))
        String qname = attrEl.getAttribute('name')               // e.g. android:drawable
        String prefix = qname.contains(':') ? qname.split(':')[0] : null
        String uri = prefix ? root.lookupNamespaceURI(prefix) : null
        parent.removeChild(attrEl)
        parent.setAttributeNS(uri, qname, "@${type}/${resName}")
    }
    root.removeAttributeNS('http://www.w3.org/2000/xmlns/', 'aapt')
    def t = tf.newTransformer()
    t.transform(new DOMSource(doc), new StreamResult(f))
}

/** Copies one res/ tree, rewritten for aapt1; returns how many -vNN dirs were left out. */
int rewriteRes(File src, File dst, int frameworkSdk, Map<String, String> macros, Map<String, Set<String>> framework,
               List<String> notes, String AAPT_NS) {
    int dropped = 0
    src.eachDir { d ->
        def v = d.name =~ /-v(\d+)$/
        if (v && (v[0][1] as int) > frameworkSdk) { dropped++; return }    // needs a newer framework
        File dd = new File(dst, d.name)
        dd.mkdirs()
        d.eachFile { f ->
            File g = new File(dd, f.name)
            if (!f.name.endsWith('.xml')) { g.bytes = f.bytes; return }
            String s = expandMacros(f.text, macros)
            s = d.name.startsWith('values') ? fixValues(s, framework, notes) : fixXml(s, framework, notes)
            g.text = s
            extractInline(g, AAPT_NS)
        }
    }
    dropped
}

long t1 = System.currentTimeMillis()
File resOut = new File(out, 'res')
File resStamp = new File(resOut, '.aars')
String resId = libs.collect { it.dir.path }.join('\n') + "\n${frameworkRes.length()}\n${new File(project.basedir, 'build/android.groovy').text.hashCode()}"
List<File> libResDirs = []
libs.each { lib ->
    File src = new File(lib.dir, 'res')
    lib.res = new File(resOut, lib.name)
    if (src.directory && src.list().length > 0) libResDirs << lib.res
}
if (appRes.directory) appRes.eachFileRecurse { f ->
    if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values'))
        (f.text =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { all, n, v -> macros[n] = v.trim() }
}
if (!resStamp.exists() || resStamp.text != resId) {           // AAR res: only when the AAR set changes
    resOut.deleteDir()
    int dropped = 0
    libs.each { lib ->
        File src = new File(lib.dir, 'res')
        if (src.directory) dropped += rewriteRes(src, lib.res, frameworkSdk, macros, framework, notes, AAPT_NS)
    }
    resStamp.text = resId
    log.info("AAR res rewritten for aapt1 into ${resOut}: ${dropped} dirs for API > ${frameworkSdk} left out, removed ${notes.unique().sort()}")
}
File appResOut = new File(out, 'app-res')                    // src/main/res, same rewrite, every build
appResOut.deleteDir()
if (appRes.directory) rewriteRes(appRes, appResOut, frameworkSdk, macros, framework, notes, AAPT_NS)
File committedR = new File(project.basedir, "src/main/java/${appPackage.replace('.', '/')}/R.java")
if (committedR.exists()) {                                   // pin R.java's ids: public.xml + id items
    StringBuilder pub = new StringBuilder('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    String type = null
    committedR.eachLine { line ->
        def c = line =~ /\bclass\s+(\w+)\s*\{/
        if (c && c[0][1] != 'R') { type = c[0][1]; return }
        def f = line =~ /\bint\s+(\w+)\s*=\s*(\d+)\s*;/
        if (!f || !type) return
        String name = type == 'style' ? f[0][1].replace('_', '.') : f[0][1]
        if (type == 'id') pub << "    <item type=\"id\" name=\"${name}\"/>\n"
        pub << "    <public type=\"${type}\" name=\"${name}\" id=\"${hex(f[0][2] as int)}\"/>\n"
    }
    File values = new File(appResOut, 'values')
    values.mkdirs()
    new File(values, 'public.xml').text = pub << '</resources>\n'
}
log.info("res rewrite: ${System.currentTimeMillis() - t1} ms")

// 3. aapt ---------------------------------------------------------------
List<String> cmd = [aapt, 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
                    '-M', manifest.path, '-I', frameworkRes.path]
if (appRes.directory) cmd += ['-S', appResOut.path]      // a rewritten copy of src/main/res
libResDirs.each { cmd += ['-S', it.path] }      // first -S wins: app, then libraries in pom order
if (appAssets.directory) cmd += ['-A', appAssets.path]
File apk = new File(out, 'resources.ap_')
File aaptJava = new File(out, 'aapt-java')       // aapt's own R.java for the app package: not used
aaptJava.deleteDir(); aaptJava.mkdirs()
cmd += ['-F', apk.path, '-J', aaptJava.path, '-m', '--output-text-symbols', out.path]
new File(out, 'aapt-command.txt').text = cmd.collect { it.startsWith('-') ? " \\\n    ${it}" : " ${it}" }.join('').trim() + '\n'
long t0 = System.currentTimeMillis()
String aaptOut = run(cmd)
if (aaptOut.trim()) log.info(aaptOut.trim())
log.info("aapt linked src/main/res + ${libResDirs.size()} AAR res dirs in ${System.currentTimeMillis() - t0} ms -> ${apk} (command in ${out}/aapt-command.txt)")

// 4. library R classes ----------------------------------------------------
def table = readRTxt(rTxt)
Integer androidAttr(String name, ClassLoader[] holder, def project) {
    if (holder[0] == null) {
        def jar = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }
        holder[0] = new URLClassLoader([jar.file.toURI().toURL()] as URL[], (ClassLoader) null)
    }
    try { return Class.forName('android.R$attr', false, holder[0]).getField(name).getInt(null) } catch (Exception e) { return null }
}
ClassLoader[] holder = [null]
File rOut = new File(project.build.directory, 'generated-sources/android-r')
rOut.deleteDir()
Map<String, Map<String, Map<String, Object>>> byPkg = [:]
libs.each { lib ->
    File libR = new File(lib.dir, 'R.txt')
    if (!lib.pkg || lib.pkg == appPackage || !libR.exists() || libR.length() == 0) return
    def syms = byPkg.computeIfAbsent(lib.pkg) { [:].withDefault { [:] } }
    readRTxt(libR).each { t, m -> m.each { k, v -> if (t == 'children' && syms[t][k] instanceof List) syms[t][k] = (syms[t][k] + v).unique() else syms[t][k] = v } }
}
List<String> missingSyms = []
byPkg.each { pkg, syms ->
    StringBuilder src = new StringBuilder("package ${pkg};\n\npublic final class R {\n    private R() {}\n")
    syms.keySet().findAll { it != 'children' }.sort().each { t ->
        src << "\n    public static final class ${t} {\n        private ${t}() {}\n"
        if (t == 'styleable') {
            syms[t].findAll { it.value instanceof List }.keySet().sort().each { s ->
                // each child S_x takes its attr id from aapt's array for S; android:x missing from the
                // API-29 framework (e.g. lStar) gets its real id from android-all
                List<Integer> aaptIds = table['styleable'][s] instanceof List ? table['styleable'][s] : []
                Map<String, Integer> ids = [:]
                syms['children'][s].each { c ->
                    Integer idx = table['styleable'][c] instanceof Integer ? table['styleable'][c] : null
                    Integer id = idx != null && idx < aaptIds.size() ? aaptIds[idx] : null
                    if (id == null && c.startsWith(s + '_android_')) id = androidAttr(c.substring(s.length() + 9), holder, project)
                    if (id == null) missingSyms << "styleable/${c}" else ids[c] = id
                }
                List<Integer> arr = new TreeSet<Integer>(ids.values()) as List<Integer>
                src << "        public static final int[] ${s} = { ${arr.collect { hex(it) }.join(', ')} };\n"
                ids.keySet().sort().each { c -> src << "        public static final int ${c} = ${arr.indexOf(ids[c])};\n" }
            }
        } else {
            syms[t].keySet().sort().each { n ->
                Object v = table[t][n]
                if (!(v instanceof Integer)) { missingSyms << "${t}/${n}"; v = 0 }
                src << "        public static final int ${n} = ${hex(v as int)};\n"
            }
        }
        src << "    }\n"
    }
    src << "}\n"
    File f = new File(rOut, "${pkg.replace('.', '/')}/R.java")
    f.parentFile.mkdirs()
    f.text = src.toString()
}
if (missingSyms) log.info("${missingSyms.unique().size()} symbols of AAR R.txt files have no resource here and get id 0 " +
        "(defined only in the -v30+ dirs left out, or stale in the R.txt), e.g. ${missingSyms.unique().take(5)}")
project.addCompileSourceRoot(rOut.path)
log.info("Wrote R classes for ${byPkg.size()} library packages into ${rOut}")

// 5. Robolectric -----------------------------------------------------------
File cfg = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
def p = new Properties()
p['android_custom_package'] = appPackage
p['android_merged_manifest'] = manifest.absolutePath
p['android_resource_apk'] = apk.absolutePath
if (appAssets.directory) p['android_merged_assets'] = appAssets.absolutePath
cfg.withWriter { p.store(it, 'written by build/android.groovy') }
