// Runs inside Maven (gmavenplus-plugin, phase generate-sources). Pure JVM + Debian's aapt.
//  1. Resolves the transitive graph of the <type>aar</type> dependencies with Maven's own resolver,
//     choosing the artifact extension from each POM's <packaging> (many Google POMs omit <type>aar</type>)
//     and the highest version per groupId:artifactId (Gradle semantics; pin with <dependencyManagement>).
//  2. Unpacks every AAR under target/android/aar/, and copies AAR classes.jar (+ libs/*.jar) and plain
//     jar dependencies that Maven does not already put on the classpath into target/classes, so they are
//     on both the compile and the test classpath.
//  3. Runs aapt v1: app res + every AAR's res (sanitized for aapt v1) -> target/android/resources.ap_ and
//     the app's R.java + R.txt; then writes an R.java for every library package (the symbols in that AAR's
//     R.txt, with the app's ids) -> target/generated-sources/aapt (added as a compile source root).
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.graph.Dependency
import org.eclipse.aether.resolution.ArtifactRequest
import org.apache.maven.artifact.versioning.ComparableVersion
import java.util.zip.ZipFile

def props = project.properties
String appPackage = props['android.package']
File androidDir = new File(props['android.dir'])
File aarRoot = new File(androidDir, 'aar')
File classesDir = new File(project.build.outputDirectory)
File genDir = new File(project.build.directory, 'generated-sources/aapt')
File assetsDir = new File(androidDir, 'assets')
File resApk = new File(androidDir, 'resources.ap_')
File manifest = new File(project.basedir, 'src/main/AndroidManifest.xml')
File appRes = new File(project.basedir, 'src/main/res')
File appAssets = new File(project.basedir, 'src/main/assets')
long t0 = System.currentTimeMillis()

if (!new File(props['android.framework.res']).isFile())
    throw new IllegalStateException("android: ${props['android.framework.res']} not found: apt-get install aapt android-framework-res")

// ---- 1. resolve -------------------------------------------------------------------------------
RepositorySystem system = session.container.lookup(RepositorySystem)
def rs = new DefaultRepositorySystemSession(session.repositorySession)
rs.setDependencyGraphTransformer(null) // keep every version in the graph; choose below

def collect = new CollectRequest()
project.dependencies.findAll { it.type == 'aar' }.each { d ->
    collect.addDependency(new Dependency(new DefaultArtifact(d.groupId, d.artifactId, d.classifier ?: '', 'aar', d.version), 'compile'))
}
// dependencyManagement pins apply whatever type the (possibly wrong) POM used
(project.dependencyManagement?.dependencies ?: []).each { md ->
    ['aar', 'jar'].each { ext ->
        collect.addManagedDependency(new Dependency(new DefaultArtifact(md.groupId, md.artifactId, md.classifier ?: '', ext, md.version), null))
    }
}
collect.repositories = project.remoteProjectRepositories
def root = system.collectDependencies(rs, collect).root

def chosen = new LinkedHashMap<String, org.eclipse.aether.artifact.Artifact>() // BFS order: dependents first
def queue = new ArrayDeque(root.children)
def seen = Collections.newSetFromMap(new IdentityHashMap())
while (!queue.isEmpty()) {
    def n = queue.poll()
    if (!seen.add(n)) continue
    def dep = n.dependency
    if (dep.optional || !(dep.scope in ['compile', 'runtime', ''])) continue
    def a = n.artifact
    String ga = a.groupId + ':' + a.artifactId
    def cur = chosen[ga]
    if (cur == null || new ComparableVersion(a.version) > new ComparableVersion(cur.version)) chosen[ga] = a
    queue.addAll(n.children)
}

def lrm = rs.localRepositoryManager
File localRepo = rs.localRepository.basedir
def packagingOf = { a ->
    File pom = new File(localRepo, lrm.getPathForLocalArtifact(new DefaultArtifact(a.groupId, a.artifactId, '', 'pom', a.version)))
    if (!pom.isFile()) return 'jar'
    def m = pom.text =~ /<packaging>\s*([^<\s]+)\s*<\/packaging>/   // (a Matcher's truth value consumes a find())
    m.find() ? m.group(1) : 'jar'
}
def onClasspath = project.artifacts.collectEntries { [(it.groupId + ':' + it.artifactId): it] }
def requests = []
chosen.each { ga, a ->
    String packaging = packagingOf(a)
    if (packaging == 'pom') return
    String ext = packaging == 'aar' ? 'aar' : 'jar'
    def mvn = onClasspath[ga]
    if (ext == 'jar' && mvn != null) {
        if (mvn.version != a.version) log.info("android: ${ga} ${a.version} wanted by AARs, using Maven's ${mvn.version}")
        return
    }
    requests << new ArtifactRequest(new DefaultArtifact(a.groupId, a.artifactId, a.classifier, ext, a.version), project.remoteProjectRepositories, null)
}
def resolved
try {
    resolved = system.resolveArtifacts(rs, requests).collect { it.artifact }
} catch (org.eclipse.aether.resolution.ArtifactResolutionException e) {
    def missing = e.results.findAll { !it.resolved }.collect { it.request.artifact }
    throw new IllegalStateException("android: not in the repositories: ${missing.join(', ')}. Maven Central only " +
            "has some androidx/Google versions: pin a served version in <dependencyManagement> (see maven-metadata.xml).")
}
log.info("android: ${resolved.size()} libraries: " + resolved.collect { "${it.artifactId}:${it.version}${it.extension == 'aar' ? '(aar)' : ''}" }.join(' '))

// ---- 2. unpack ----------------------------------------------------------------------------------
def unzip = { File zip, File dest, Closure<Boolean> accept ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            if (e.directory || !accept(e.name)) return
            File out = new File(dest, e.name)
            if (!out.canonicalPath.startsWith(dest.canonicalPath)) throw new IllegalStateException("bad entry ${e.name} in ${zip}")
            out.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { ins -> out.withOutputStream { it << ins } }
        }
    }
}
def classEntry = { String n -> !n.startsWith('META-INF/') && !n.endsWith('module-info.class') }

String stampText = resolved.collect { it.toString() }.join('\n')
File stamp = new File(classesDir, '.android-libs.stamp')
boolean upToDate = stamp.isFile() && stamp.text == stampText && resApk.isFile() &&
        resApk.lastModified() > [manifest, appRes, appAssets].findAll { it.exists() }.collect { f ->
            f.isDirectory() ? (f.listFiles().collectMany { d -> d.isDirectory() ? (d.listFiles() as List) : [d] }*.lastModified().max() ?: 0L) : f.lastModified()
        }.max()

// aapt v1 rejects some things that aapt2-era AARs contain; rewrite them in the unpacked copy.
def sanitizeRes = { File resDir ->
    // layouts etc.: forward references "@id/x" to ids declared later ("No resource found") -> "@+id/x"
    (resDir.listFiles() ?: []).findAll { it.isDirectory() && !it.name.startsWith('values') }.each { d ->
        d.listFiles().findAll { it.name.endsWith('.xml') }.each { f ->
            String t = f.getText('UTF-8')
            String u = t.replace('"@id/', '"@+id/')
            if (u != t) f.setText(u, 'UTF-8')
        }
    }
    (resDir.listFiles() ?: []).findAll { it.isDirectory() && it.name.startsWith('values') }.each { d ->
        d.listFiles().findAll { it.name.endsWith('.xml') }.each { f ->
            String t = f.getText('UTF-8')
            String u = t
            // <id name="x"/>  ->  <item type="id" name="x"/>   ("Found tag id where item is expected")
            u = u.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            u = u.replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
            // <attr format="float" name="android:alpha"/> inside declare-styleable -> no format
            // ("Attribute android:alpha has already been defined")
            u = u.replaceAll(/<attr\b[^>]*>/) { String tag ->
                tag.contains('name="android:') ? tag.replaceAll(/\s+format="[^"]*"/, '') : tag
            }
            if (u != t) f.setText(u, 'UTF-8')
        }
    }
}

def aars = []
resolved.each { a ->
    if (a.extension != 'aar') return
    File dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').isFile()) {
        dir.deleteDir(); unzip(a.file, dir) { true }
        sanitizeRes(new File(dir, 'res'))
    }
    def pm = (new File(dir, 'AndroidManifest.xml').text =~ /(?s)<manifest[^>]*?\spackage\s*=\s*"([^"]+)"/)
    aars << [artifact: a, dir: dir, pkg: pm.find() ? pm.group(1) : null]
}
if (!upToDate) {
    classesDir.mkdirs()
    resolved.each { a ->
        if (a.extension == 'jar') { unzip(a.file, classesDir, classEntry); return }
        File dir = aars.find { it.artifact.is(a) }.dir
        def jars = [new File(dir, 'classes.jar')] + ((new File(dir, 'libs').listFiles() ?: []) as List).findAll { it.name.endsWith('.jar') }
        jars.findAll { it.isFile() }.each { unzip(it, classesDir, classEntry) }
    }
}

// Test-scope AARs that Maven resolved itself (e.g. androidx.test:monitor, which Robolectric declares as
// <type>aar</type>): Maven never puts an .aar on a classpath, so copy their classes into target/test-classes.
File testClassesDir = new File(project.build.testOutputDirectory)
def testAars = project.artifacts.findAll { it.type == 'aar' && it.scope == 'test' }
File testStamp = new File(testClassesDir, '.android-test-libs.stamp')
String testStampText = testAars.collect { it.toString() }.join('\n')
if (!(testStamp.isFile() && testStamp.text == testStampText)) {
    testClassesDir.mkdirs()
    testAars.each { a ->
        File dir = new File(aarRoot, "${a.groupId}/${a.artifactId}-${a.version}")
        if (!new File(dir, 'AndroidManifest.xml').isFile()) { dir.deleteDir(); unzip(a.file, dir) { true } }
        def jars = [new File(dir, 'classes.jar')] + ((new File(dir, 'libs').listFiles() ?: []) as List).findAll { it.name.endsWith('.jar') }
        jars.findAll { it.isFile() }.each { unzip(it, testClassesDir, classEntry) }
    }
    testStamp.text = testStampText
}

// ---- 3. aapt ------------------------------------------------------------------------------------
if (!upToDate) {
    genDir.deleteDir(); genDir.mkdirs()
    assetsDir.deleteDir(); assetsDir.mkdirs()
    // libraries first, app last, so the app's assets win
    (aars.collect { new File(it.dir, 'assets') }.reverse() + [appAssets]).findAll { it.isDirectory() }.each { src ->
        src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            File out = new File(assetsDir, src.toPath().relativize(f.toPath()).toString())
            out.parentFile.mkdirs()
            java.nio.file.Files.copy(f.toPath(), out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING)
        }
    }
    def resDirs = [appRes] + aars.collect { new File(it.dir, 'res') }   // first -S has priority
    resDirs = resDirs.findAll { it.isDirectory() && it.list().length > 0 }
    def cmd = [props['android.aapt'], 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', manifest.path, '-I', props['android.framework.res'],
               '-J', genDir.path, '-F', resApk.path, '--custom-package', appPackage,
               '--output-text-symbols', androidDir.path]
    resDirs.each { cmd += ['-S', it.path] }
    if (assetsDir.list().length > 0) cmd += ['-A', assetsDir.path]
    // (aapt's --extra-packages would write a full copy of the app's R for each of ~50 library
    // packages, ~100 MB of source; instead we write each library's R from its own R.txt below.)
    File cmdLog = new File(androidDir, 'aapt.cmd'); cmdLog.text = cmd.join(' \\\n  ') + '\n'
    def proc = new ProcessBuilder(cmd.collect { it.toString() }).redirectErrorStream(true).start()
    String aaptOut = proc.inputStream.text
    int rc = proc.waitFor()
    new File(androidDir, 'aapt.log').text = aaptOut
    if (rc != 0) {
        log.error(aaptOut.readLines().take(60).join('\n'))
        throw new IllegalStateException("aapt failed (rc=${rc}); command in ${cmdLog}, output in ${androidDir}/aapt.log")
    }
    // R classes for the library packages (library code uses its own R at runtime): the symbols listed in the
    // AAR's R.txt (its own + its dependencies' resources), with the app's final ids from aapt's R.txt.
    def appSymbols = [:]   // "type name" -> [javaType, value]
    new File(androidDir, 'R.txt').eachLine { line ->
        def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) (.*)$/
        if (m.matches()) appSymbols[m.group(2) + ' ' + m.group(3)] = [m.group(1), m.group(4)]
    }
    def byPackage = new LinkedHashMap<String, Set<String>>()
    aars.findAll { it.pkg && it.pkg != appPackage }.each { lib ->
        File rtxt = new File(lib.dir, 'R.txt')
        Set<String> keys = byPackage.computeIfAbsent(lib.pkg) { new LinkedHashSet<String>() }
        if (!rtxt.isFile()) { keys.addAll(appSymbols.keySet()); return }   // no R.txt: give it everything
        rtxt.eachLine { line ->
            def m = line =~ /^(int(?:\[\])?) (\w+) (\w+) .*$/
            if (m.matches()) keys << (m.group(2) + ' ' + m.group(3))
        }
    }
    byPackage.each { pkg, keys ->
        def present = keys.findAll { appSymbols.containsKey(it) }
        if (present.size() < keys.size())
            log.warn("android: ${pkg}: ${keys.size() - present.size()} R.txt symbols not in the app's R, e.g. ${(keys - present).take(3)}")
        if (!present) return
        def types = new TreeMap<String, List<String>>()
        present.each { k -> def (type, name) = k.split(' '); types.computeIfAbsent(type) { [] } << name }
        def sb = new StringBuilder("/* generated from R.txt by build/android.groovy */\npackage ${pkg};\n\npublic final class R {\n")
        types.each { type, names ->
            sb << "  public static final class ${type} {\n"
            names.each { n ->
                def (jt, v) = appSymbols[type + ' ' + n]
                sb << (jt == 'int' ? "    public static final int ${n} = ${v};\n" : "    public static final int[] ${n} = ${v};\n")
            }
            sb << "  }\n"
        }
        sb << "}\n"
        File rJava = new File(genDir, pkg.replace('.', '/') + '/R.java')
        rJava.parentFile.mkdirs()
        rJava.setText(sb.toString(), 'UTF-8')
    }
    stamp.text = stampText
}
project.addCompileSourceRoot(genDir.path)
// stand-ins for the services that are not served (see README)
project.addCompileSourceRoot(new File(project.basedir, 'stubs').path)
log.info("android: resources ready in ${System.currentTimeMillis() - t0} ms (upToDate=${upToDate})")
