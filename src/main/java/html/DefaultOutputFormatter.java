package html;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/** A document's readable text: its paragraphs, a blank line between them; "" when it has none. */
public class DefaultOutputFormatter {
	public String getFormattedText(Document doc) {
		StringBuilder text = new StringBuilder();
		for (Element paragraph : doc.select("p")) {
			String line = paragraph.text().trim();
			// Blank paragraphs are skipped, so "<p>a</p><p> </p><p>b</p>" gives "a\n\nb" with no
			// extra blank line.
			if (line.isEmpty()) continue;
			if (text.length() > 0) text.append("\n\n");
			text.append(line);
		}
		return text.toString();
	}
}
