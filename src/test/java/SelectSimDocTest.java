/*
 * Starts the selectSimDoc main class in a child JVM taken from target/classes and checks its
 * merged stdout and stderr. It covers three cases: ranking the example data with one missing
 * input, a read error, and too few arguments. Each run must exit with code 0, so the error cases
 * also pass through a normal exit. Paths are relative, so the working directory must hold
 * target/classes and example/.
 */
import static org.junit.Assert.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * selectSimDoc 的两个任务（另起 java 进程，与用户的启动方式相同）
 */
public class SelectSimDocTest {

	private static String run(String... args) throws Exception {
		List<String> cmd = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + "/bin/java", "-cp", "target/classes", "selectSimDoc"));
		cmd.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// All output is read before waitFor, so the child never blocks on a full pipe.
		String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
		assertEquals(0, p.waitFor());
		return out;
	}

	@Test(timeout = 60000)
	public void ranksExampleBestFirstAndReportsMissingFile() throws Exception {
		String out = run("2", "3", "2", "8", "example/", "src.vect", "divorce", "case1", "case2", "nosuch");
		// A missing document is reported by its full path, built from the base directory, the
		// category and fixed subfolder and suffix.
		assertTrue(out, out.contains("example/divorce/cbowVectAnsj/nosuch.txt.out.ansj.vect"));
		List<String> ranked = new ArrayList<String>();
		double last = Double.MAX_VALUE;
		for (String line : out.split("\n")) {
			String[] cols = line.split("\t");
			// Only lines with four tab-separated columns (name, sentence index, distance, pairs)
			// count as ranking rows.
			if (cols.length != 4) continue;
			double distance = Double.parseDouble(cols[2]);
			assertTrue(out, distance <= last);
			last = distance;
			ranked.add(cols[0] + " " + cols[1]);
		}
		// case1 第2行只有一个句子，被过滤
		assertEquals(Arrays.asList("case1 0", "case1 1", "case2 0", "case2 1"), ranked);
		assertTrue(out, out.contains("case1\t0\t1.0\t[0 0 1.0 0.4, 1 1 1.0 0.3, 2 2 1.0 0.2, 3 3 "));
	}

	@Test(timeout = 60000)
	public void readErrorStillEndsTheRun() throws Exception {
		// 读 /proc/self/mem 的开头必然出 I/O 错误
		Path dir = Files.createTempDirectory("simdoc");
		Files.createDirectories(dir.resolve("divorce/cbowVectAnsj"));
		Files.createDirectories(dir.resolve("divorce/tfidfTextAnsj"));
		Files.copy(Paths.get("example/src.vect"), dir.resolve("src.vect"));
		// This link needs Linux and permission to create symlinks. The weight file is real, so
		// only the vector read fails.
		Files.createSymbolicLink(dir.resolve("divorce/cbowVectAnsj/bad.txt.out.ansj.vect"), Paths.get("/proc/self/mem"));
		Files.write(dir.resolve("divorce/tfidfTextAnsj/bad.txt.content.ansj.tfidf"), "0.5".getBytes());
		String out = run("2", "3", "2", "8", dir + "/", "src.vect", "divorce", "bad");
		assertTrue(out, out.contains("java.io.IOException"));
	}

	@Test(timeout = 60000)
	public void tooFewArgumentsPrintUsage() throws Exception {
		// Six arguments are too few, so the usage text must be the first output.
		String out = run("2", "3", "2", "8", "example/", "src.vect");
		assertTrue(out, out.startsWith("Usage   java -jar selectSimDoc.jar thread_num wordVecDim"));
	}
}
