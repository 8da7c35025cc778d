package html;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/** Parses HTML into a jsoup Document; url, when given, resolves relative links. */
public class ParseWrapper {
	public Document parse(String html, String url) {
		// Without a url, relative links stay unresolved.
		return url == null ? Jsoup.parse(html) : Jsoup.parse(html, url);
	}
}
