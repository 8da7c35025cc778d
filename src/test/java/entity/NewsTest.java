/*
 * Checks how News turns an item's HTML description into fields: setDescription sets type 3, takes
 * the first image's link and keeps the paragraph text, and removeDuplicate trims the title from
 * the start of the description.
 */
package entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    private static News news(String description) {
        News news = new News();
        news.setDescription(description);
        return news;
    }

    @Test
    public void imageAndParagraphsGiveLinkAndText() {
        News news = news("<img src=\"//cdn.example.org/a.jpg\"><p>First part.</p><script>track()</script><p>Second.</p>");

        assertEquals(3, news.type);
        // A protocol-relative src is expected to gain http:.
        assertEquals("http://cdn.example.org/a.jpg", news.imgLink);
        // The script's text must not appear; the two paragraphs are joined by a blank line.
        assertEquals("First part.\n\nSecond.", news.ItemDescription);
    }

    @Test
    public void withoutParagraphsOrImageTheHtmlIsStripped() {
        News image = news("<a href=\"/x\"><img src=\"http://h.org/i.png\"></a>Storm <b>hits</b> coast");
        News plain = news("<a href=\"/x\">Read</a> more");

        assertEquals("http://h.org/i.png", image.imgLink);
        // With no paragraphs, the text of all tags is kept, bold included, and the tags are
        // dropped.
        assertEquals("Storm hits coast", image.ItemDescription);
        assertNull(plain.imgLink);
        assertEquals("Read more", plain.ItemDescription);
    }

    @Test
    public void removeDuplicateCutsOnlyTheSharedPrefix() {
        News news = new News();
        news.ItemName = "Storm hits";
        news.ItemDescription = "Storm hits coast, Storm hits again";
        news.removeDuplicate();

        // Only the leading copy of the title and its space go; the later copy stays.
        assertEquals("coast, Storm hits again", news.ItemDescription);
    }
}
