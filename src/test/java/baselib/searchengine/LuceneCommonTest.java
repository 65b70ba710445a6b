/*
 * Tests the Lucene wrapper end to end: fields are added to a pending document, Commit stores it
 * and returns its uid, Search returns TopDocs, and GetResultDoc turns a hit back into a stored
 * document. The two helpers collect one stored field from every hit, so results can be compared as
 * a set or in order. One test commits into a directory whose lock is held by a separate
 * IndexWriter to check that a failed save is reported, and the last test checks the three-day new
 * flag of ItemObject.
 */
package baselib.searchengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriterConfig;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;
import org.junit.Test;

public class LuceneCommonTest {

	/**
	 * A set ignores hit order, which suits checks where relevance decides the order.
	 */
	static Set<String> Fields(LuceneCommon lucene, TopDocs docs, String field) throws Exception {
		Set<String> values = new HashSet<String>();
		for (ScoreDoc doc : docs.scoreDocs) {
			values.add(lucene.GetResultDoc(doc.doc).get(field));
		}
		return values;
	}

	@Test
	public void indexSearchAndDelete() throws Exception {
		// A random directory name keeps each run in a new, empty index.
		File dir = new File("target/test-files/lucene-" + UUID.randomUUID());
		LuceneCommon lucene = new LuceneCommon(dir.getPath());
		lucene.add("title", "apple pie");
		lucene.add("body", "sweet dessert");
		String pie = lucene.Commit();
		String juice = UUID.randomUUID().toString();
		// This add starts a document with a caller-chosen uid, which Commit must then return
		// unchanged.
		lucene.add(juice, "title", "apple juice");
		lucene.add("body", "cold drink");
		assertEquals(juice, lucene.Commit());
		// With no fields added there is nothing to save, and Commit returns null.
		assertNull(new LuceneCommon().Commit());

		TopDocs apple = lucene.Search("title", "apple");
		assertEquals(new HashSet<String>(Arrays.asList(pie, juice)), Fields(lucene, apple, "uid"));
		// Only the juice document has both words across title and body, so a single hit shows the
		// words are required together; "time" is the sort field.
		TopDocs drink = lucene.Search(new String[] { "title", "body" }, "apple drink", "time");
		assertEquals(1, drink.totalHits);
		assertEquals("cold drink", lucene.GetResultDoc(drink.scoreDocs[0].doc).get("body"));
		// A query of only blanks gives null rather than an empty result.
		assertNull(lucene.Search("title", "  "));

		lucene.delete(UUID.fromString(pie));
		// A new instance over the same directory shows the delete reached the index on disk.
		LuceneCommon reopened = new LuceneCommon(dir.getPath());
		assertEquals(Collections.singleton("apple juice"), Fields(reopened, reopened.Search("title", "apple"), "title"));
	}

	/**
	 * A list keeps hit order, for checks where the sort field decides it.
	 */
	static List<String> Titles(LuceneCommon lucene, TopDocs docs) throws Exception {
		List<String> titles = new ArrayList<String>();
		for (ScoreDoc doc : docs.scoreDocs) {
			titles.add(lucene.GetResultDoc(doc.doc).get("title"));
		}
		return titles;
	}

	@Test
	public void hitsAreSortedByTheNamedField() throws Exception {
		LuceneCommon lucene = new LuceneCommon();
		// Titles go in out of order, each committed as its own document, so a sorted result must
		// come from the sort.
		for (String title : new String[] { "cherry", "apple", "banana" }) {
			lucene.add("title", title);
			lucene.add("body", "fruit");
			lucene.Commit();
		}
		List<String> sorted = Arrays.asList("apple", "banana", "cherry");
		// Both Search overloads take "title" as sort field and must return alphabetical order,
		// whatever the insertion order or relevance.
		assertEquals(sorted, Titles(lucene, lucene.Search("body", "fruit", "title")));
		assertEquals(sorted, Titles(lucene, lucene.Search(new String[] { "body" }, "fruit", "title")));
	}

	@Test
	public void commitFailsWhenTheIndexIsLocked() throws Exception {
		File dir = new File("target/test-files/lucene-" + UUID.randomUUID());
		dir.mkdirs();
		// This writer holds the write lock of the directory, so Commit must throw IOException
		// instead of returning a uid; the finally block releases the lock.
		IndexWriter holder = new IndexWriter(FSDirectory.open(dir), new IndexWriterConfig(Version.LUCENE_35,
				new StandardAnalyzer(Version.LUCENE_35)));
		try {
			LuceneCommon lucene = new LuceneCommon(dir.getPath());
			lucene.add("title", "lost");
			lucene.Commit();
			fail("Commit reported a document that was not saved");
		} catch (IOException e) {
		} finally {
			holder.close();
		}
	}

	@Test
	public void itemIsNewForThreeDays() {
		// A new item with no create date is not new; 86400000 ms is one day, so two days ago
		// counts as new and four days ago does not.
		ItemObject item = new ItemObject();
		assertFalse(item.getIsNew());
		item.setCreateDate(new Date(System.currentTimeMillis() - 2 * 86400000L));
		assertTrue(item.getIsNew());
		item.setCreateDate(new Date(System.currentTimeMillis() - 4 * 86400000L));
		assertFalse(item.getIsNew());
	}
}
