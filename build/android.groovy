// Android build steps that Maven lacks, run at generate-sources once the dependency graph is resolved:
// puts each AAR's classes.jar on the classpath, then runs Debian's aapt over the app's and the AARs'
// resources to make the R classes and target/resources.ap_ that Robolectric loads.
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def target = new File(project.build.directory)
def resDirs = []
def packages = ['com.veldatra.xqtool']
project.artifacts.findAll { it.type == 'aar' }.each { aar ->
    def dir = new File(target, "aars/${aar.artifactId}-${aar.version}")
    def res = new File(dir, 'res')
    if (!dir.exists()) {
        ant.unzip(src: aar.file, dest: dir)
        // aapt v1 reads <id name="x"/> in values only as <item type="id" .../>.
        if (res.exists()) res.eachFileRecurse { f ->
            if (f.name.endsWith('.xml') && f.parentFile.name.startsWith('values')) {
                f.text = f.text.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
            }
        }
    }
    def jar = new File(dir, 'classes.jar')
    if (!jar.exists()) ant.jar(destfile: jar, whenmanifestonly: 'create')
    aar.file = jar
    def handler = new DefaultArtifactHandler('jar')
    handler.addedToClasspath = true
    aar.artifactHandler = handler
    if (res.exists()) resDirs << res.path
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.exists() && rTxt.length() > 0) {
        packages << new groovy.xml.XmlSlurper().parse(new File(dir, 'AndroidManifest.xml')).@package.text()
    }
}

def generated = new File(target, 'generated-sources/r')
generated.mkdirs()
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', 'src/main/AndroidManifest.xml',
               '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', 'src/main/res']
resDirs.each { command += ['-S', it] }
command += ['-A', 'src/main/assets', '--extra-packages', packages.unique().join(':'),
            '-J', generated.path, '-F', new File(target, 'resources.ap_').path]
def process = command.execute(null, project.basedir)
process.waitForProcessOutput(System.out, System.err)
if (process.exitValue() != 0) throw new IllegalStateException('aapt failed: ' + command.join(' '))
project.addCompileSourceRoot(generated.path)
project.addCompileSourceRoot(new File(project.basedir, 'stubs/java').path)
