/*
 * Checks, as JUnit cases, the rules that ranking depends on: how Vect.getVector turns a
 * space-separated number string into fixed-width rows plus weights, how Vect.computeCosine behaves
 * on mismatched or zero vectors, how computeDistance.checkNewElement filters, pairs and keeps the
 * best documents, and how quickSort orders rows. One helper builds a computeDistance over a
 * two-sentence source, (1,0) and (0,1), that writes into the caller's result vector.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Random;
import java.util.Vector;

import org.junit.Test;

/**
 * 排序所依赖的规则：向量化、余弦、过滤与配对、前 N 名、快排
 */
public class RankingRulesTest {

	private static ArrayList<Double> v(Double... x) {
		return new ArrayList<Double>(Arrays.asList(x));
	}

	@Test
	public void getVectorReadsNanAsZeroSplitsSentencesAndKeepsWeights() {
		ArrayList<Double> tfidf = new ArrayList<Double>();
		// With width 3, six numbers make two rows, and "nan" is read as 0. The weight string fills
		// the list passed in, and the two-argument overload must give the same matrix.
		ArrayList<ArrayList<Double>> m = Vect.getVector("1 nan 3 4 5 6", 3, "0.5 2", tfidf, "f", 0);
		assertEquals(Arrays.asList(v(1.0, 0.0, 3.0), v(4.0, 5.0, 6.0)), m);
		assertEquals(v(0.5, 2.0), tfidf);
		assertEquals(m, Vect.getVector("1 nan 3 4 5 6", 3));
	}

	@Test
	public void computeCosine() {
		assertEquals(Math.sqrt(0.5), Vect.computeCosine(v(1.0, 0.0), v(1.0, 1.0)), 1e-12);
		// Vectors of different lengths, and a zero vector, both score 0 rather than failing.
		assertEquals(0.0, Vect.computeCosine(v(1.0, 0.0), v(1.0, 0.0, 0.0)), 0);
		assertEquals(0.0, Vect.computeCosine(v(0.0, 0.0), v(1.0, 1.0)), 0);
	}

	private static computeDistance distance(Vector<CaseDoc> result) {
		// 源文本两句：(1,0) (0,1)
		ArrayList<ArrayList<Double>> src = Vect.getVector("1 0 0 1", 2);
		return new computeDistance(src, 2, 2, 8, null, new ArrayList<CaseDoc>(), result, 1);
	}

	@Test
	public void checkNewElementFiltersPairsOneToOneAndAveragesCosine() {
		Vector<CaseDoc> result = new Vector<CaseDoc>();
		computeDistance cd = distance(result);
		// A document with only one sentence is dropped, so the result stays empty.
		cd.checkNewElement(new CaseDoc("short", 0, "1 0", "1"));
		assertTrue(result.isEmpty());
		// 两句都像源文本第一句：一对一配对后，第二句只能与 (0,1) 配对，余弦为 0
		CaseDoc doc = new CaseDoc("f", 1, "1 0 1 0", "0.9 0.1");
		cd.checkNewElement(doc);
		assertEquals(Arrays.asList(doc), result);
		// The mean of the paired cosines is (1 + 0) / 2 = 0.5.
		assertEquals(0.5, doc._distance, 1e-12);
		assertEquals("[0 0 1.0 0.9, 1 1 0.0 0.0]", doc._resRowColDist.toString());
		// 源文本两句都最像第一句 (2,1)：第二句只能配 (0,1)
		CaseDoc other = new CaseDoc("g", 2, "2 1 0 1", "0.9 0.1");
		cd.checkNewElement(other);
		// Cosine of (2,1) with (1,0) is 2/√5 and of (0,1) with (0,1) is 1, so the mean is about
		// 0.947.
		assertEquals((2 / Math.sqrt(5) + 1) / 2, other._distance, 1e-12);
	}

	@Test
	public void checkNewElementKeepsTenBestInOrder() {
		Vector<CaseDoc> result = new Vector<CaseDoc>();
		computeDistance cd = distance(result);
		ArrayList<CaseDoc> all = new ArrayList<CaseDoc>();
		for (int i = 0; i <= 12; i++) {
			// 7 and 13 are coprime, so i*7%13 visits each of 0..12 once in scrambled order, and
			// each document's second sentence (a, 1-a) gets a distinct score.
			double a = (i * 7 % 13) / 12.0;
			all.add(new CaseDoc("f", i, "1 0 " + a + " " + (1 - a), "1 1"));
			cd.checkNewElement(all.get(i));
		}
		// Of 13 documents only ten are kept, in non-increasing distance, and no dropped one may
		// beat the tenth.
		assertEquals(10, result.size());
		for (int i = 1; i < result.size(); i++)
			assertTrue(result.get(i - 1)._distance >= result.get(i)._distance);
		for (CaseDoc doc : all)
			if (!result.contains(doc))
				assertTrue(doc._distance <= result.get(9)._distance);
	}

	@Test
	public void quickSortDescending() {
		Random r = new Random(7);
		ArrayList<ResMatrix> m = new ArrayList<ResMatrix>();
		ArrayList<Double> expected = new ArrayList<Double>();
		for (int i = 0; i < 200; i++) {
			// The fixed seed makes the run repeatable, and weights from -5 to 14 give many
			// duplicates and negatives.
			double w = r.nextInt(20) - 5;
			m.add(new ResMatrix(i, 0, 0.0, w));
			expected.add(w);
		}
		Collections.sort(expected, Collections.reverseOrder());
		// Bounds are inclusive, so the whole list is sorted in place.
		distance(new Vector<CaseDoc>()).quickSort(m, 0, m.size() - 1);
		ArrayList<Double> sorted = new ArrayList<Double>();
		for (ResMatrix x : m) sorted.add(x._weightCorrDist);
		assertEquals(expected, sorted);
	}
}
