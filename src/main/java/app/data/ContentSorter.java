/*
 * Splits the loaded content into four shared lists: highlights, favorites, recents and popular.
 * sortContent walks every content item of every category in SharedData.contentApplication, which
 * must be set first. One item can land in several lists. All four lists in SharedData are then
 * replaced with the new ones.
 */
package app.data;

import android.app.Activity;

import app.model.Category;
import app.model.Content;

import java.util.ArrayList;

public final class ContentSorter {

  public static final ContentSorter instance = new ContentSorter();

  /** Set when the start's wait for the ad codes is over. */
  public static boolean isAdsReady;

  /** Set when the content loaded before the ads were ready; currentActivity then waits for them. */
  public static boolean isContentLoaded;

  public static Activity currentActivity;

  public final void sortContent() {
    ArrayList<Content> highlights = new ArrayList<>();
    ArrayList<Content> favorites = new ArrayList<>();
    ArrayList<Content> recents = new ArrayList<>();
    ArrayList<Content> popular = new ArrayList<>();

    // A null contentApplication throws here; items are visited in category order, so each list
    // keeps the source order.
    for (Category contentCategory : SharedData.instance.contentApplication.getCategories()) {
      for (Content content : contentCategory.getContentList()) {
        if (content.isHighlighted()) {
          highlights.add(content);
        }
        if (content.isFavorite()) {
          favorites.add(content);
        }
        if (content.isRecent()) {
          recents.add(content);
        }
        if (content.isPopular()) {
          popular.add(content);
        }
      }
    }

    SharedData.instance.highlights = highlights;
    SharedData.instance.popular = popular;
    SharedData.instance.favorites = favorites;
    SharedData.instance.recents = recents;
  }
}
