/*
 * Turns a news item's HTML description into plain text and pulls the first image's address into
 * imgLink. It cleans the HTML with the html package helpers, and falls back to regex tag stripping
 * with Html.fromHtml. removeDuplicate cuts any leading text the description shares with the item
 * name.
 */
package entity;

import android.text.Html;

import html.DefaultDocumentCleaner;
import html.DefaultOutputFormatter;
import html.ParseWrapper;

import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class News extends MItem{
    public int status = 0;
	public String pubDate;
	public String imgLink;
	
	public void setDescription(String description){
		type = 3;
    	ItemDescription = description.trim();
    	ParseWrapper parser = new ParseWrapper();
		Document doc = parser.parse(description, null);
		DefaultDocumentCleaner documentCleaner = new DefaultDocumentCleaner();
		doc = documentCleaner.clean(doc);
		
		Elements images = doc.select("img");		
		if (images.size()>=1){
			imgLink = images.get(0).attr("src");
			if (imgLink.startsWith("//")) imgLink = "http:"+imgLink;
			ItemDescription = new DefaultOutputFormatter().getFormattedText(doc);
			if (ItemDescription.trim().equals("")){//gỡ bỏ toàn bộ html: img, a, 
				description = description.replaceAll("[<](/)?img[^>]*[>]", "");
				description = description.replaceAll("[<](/)?a[^>]*[>]", "");				
				ItemDescription = Html.fromHtml(description).toString();
			}
				
		}else{//gỡ bỏ toàn bộ html: img, a, 
			description = description.replaceAll("[<](/)?img[^>]*[>]", "");
			description = description.replaceAll("[<](/)?a[^>]*[>]", "");				
			ItemDescription = Html.fromHtml(description).toString();			
		}
	}
	public void removeDuplicate(){
		try{
			if (ItemName!=null && ItemDescription != null && ItemName.length()>0 && ItemDescription.length()>0){				
				int i =0; int shared = 0;
				int max = Math.min(ItemName.length(),ItemDescription.length());			
				// Counts the common leading characters. For example, name "Storm hits" and
				// description "Storm hits the coast" share 10, which leaves "the coast" after the
				// trim.
				while(i<max && ItemName.charAt(i)==ItemDescription.charAt(i)){shared++;i++;}
				ItemDescription=ItemDescription.substring(shared).trim();
			}
		}
		catch(Exception ex){ex.printStackTrace();}		
	}

}
