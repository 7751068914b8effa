// Build-only driver: rewrites the support-library AARs that Maven Central serves only in that
// form (mosby3, AppIntro) to AndroidX, as Gradle's Jetifier would. Run by maven-antrun-plugin.
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TimestampsPolicy;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        File dir = new File(args[0]);
        File out = new File(dir, "jetified");
        // The output directory must exist before transform2 writes each mapped AAR into it.
        out.mkdirs();
        Set<FileMapping> mappings = new HashSet<>();
        for (File aar : dir.listFiles()) {
            String name = aar.getName();
            // Only files named as one of the four artifacts, then a dash, digits and dots, and
            // .aar are picked; any other suffix before .aar fails the full-string match.
            if (name.matches("(mvp|presentermanager|utils-fragment|appintro)-[0-9.]+\\.aar")) {
                mappings.add(new FileMapping(aar, new File(out, name)));
            }
        }
        // The default Jetifier config carries the support-to-AndroidX mappings used by the
        // processor.
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor4(config, false, false, true, false, true, null,
                TimestampsPolicy.Companion.getKEEP_PREVIOUS());
        processor.transform2(mappings, true, false);
        // Each rewritten file under jetified is renamed onto its input's path, so the input
        // directory ends up holding the AndroidX form under the original names.
        for (FileMapping m : mappings) {
            m.getTo().renameTo(m.getFrom());
        }
    }
}
