package html;

import org.jsoup.nodes.Document;

/** Removes what is no reading text from a document. */
public class DefaultDocumentCleaner {
	public Document clean(Document doc) {
		// This changes doc in place and returns the same object.
		doc.select("script, style, noscript, iframe, object, embed").remove();
		return doc;
	}
}
