/*
 * Shows one content item in detail: the title, an HTML description, an image pager, related items,
 * a favorite toggle, share actions and, for video items, an embedded YouTube player. newInstance
 * stores the item in the arguments, and onViewCreated reads it back, fills each view and attaches
 * listeners. Related items are looked up by id across the categories held in SharedData. Favorite
 * ids are kept as strings in FavoritesStore under "favorite_content" and are read and written back
 * on every toggle. The share, like and player callbacks read the content field later, so it must
 * stay set after onViewCreated.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import app.adapter.ContentPagerAdapter;
import app.adapter.RelatedContentAdapter;
import app.ads.AdManager;
import app.data.SharedData;
import app.model.Category;
import app.model.Content;
import app.model.ContentApplication;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.brivovel.comoconquistaraunamujer.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import storage.FavoritesStore;

public final class ContentDetailFragment extends Fragment {

    public Content content;
    public ViewPager sliderPager;
    public RecyclerView relatedContentList;
    public ConstraintLayout relatedContentParent;
    public TextView title;
    public TextView shareText;
    public ImageView shareIcon;
    public HtmlTextView contentDescription;
    public YouTubePlayerView youTubePlayerView;
    public LikeButton likeButton;



    /**
     * The item goes into the arguments Bundle as a Serializable, and the framework keeps that
     * Bundle when it recreates the fragment.
     */
    public static final ContentDetailFragment newInstance(Content content) {
        ContentDetailFragment fragment = new ContentDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

//*******************************El Fragmento trae por defecto los siguientes métodos: onCreateView() y onViewCreated()
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_detail_content, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // findViewById returns null for an id that is absent from the layout, which is what the
        // null checks further down guard against.
        sliderPager =  view.findViewById(R.id.slider_pager);
        relatedContentList =  view.findViewById(R.id.rv_related_content_list);
        relatedContentParent = view.findViewById(R.id.related_content_parent);
        title =  view.findViewById(R.id.title);
        shareIcon = view.findViewById(R.id.iv_share);
        shareText = view.findViewById(R.id.tv_share);
        contentDescription =  view.findViewById(R.id.content_description);
        youTubePlayerView =  view.findViewById(R.id.youtube_player_view);
        RelativeLayout likeContainer = view.findViewById(R.id.cont_like);
        likeButton = view.findViewById(R.id.like_button);

        AdManager adManager = AdManager.INSTANCE;
        if(AdManager.adsEnabled) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Context context = getContext();
                if (context != null) {
                    adManager.showAds(activity, context);
                }
            }
        }

        Bundle arguments = getArguments();
        // Without arguments or content, only the view lookups and ads happen and nothing is
        // filled.
        if(arguments != null) {
            content = (Content) arguments.getSerializable("content");
            if(content != null) {
                // The cast requires an AppCompatActivity host, and requireNonNull throws when
                // there is no support action bar.
                ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
                Objects.requireNonNull(actionBar);
                actionBar.setTitle(content.getTitle());
                if(title != null) {
                    title.setText(content.getTitle());
                }
                if(contentDescription != null) {
                    // HtmlHttpImageGetter loads the images referenced by img tags into this same
                    // text view.
                    contentDescription.setHtml(content.getDescription(), new HtmlHttpImageGetter(contentDescription));
                }
                if(contentDescription != null) {
                    contentDescription.setOnClickATagListener(DefaultLinkClickListener.INSTANCE);
                }
                if(shareIcon != null) {
                    // The icon gets type 0 and the text gets type 1. Both listeners hold this
                    // fragment so they can read content when tapped.
                    shareIcon.setOnClickListener(new ShareClickListener(0, this));
                }
                if(shareText != null) {
                    shareText.setOnClickListener(new ShareClickListener(1, this));
                }

                // The adapter takes the child fragment manager, so its pages are managed under
                // this fragment.
                ContentPagerAdapter contentPagerAdapter = new ContentPagerAdapter(getChildFragmentManager(), content, true);
                sliderPager.setAdapter(contentPagerAdapter);

                if(content.getRelatedIds().size() > 0) {
                    ArrayList<Content> relatedContentList = new ArrayList<>();

                    // For each related id the categories are scanned in order, and the first one
                    // holding the id supplies the item. Ids found in no category add nothing, so
                    // the list keeps the order of getRelatedIds without the missing ids.
                    for (Integer contentId : content.getRelatedIds()) {

                        ContentApplication contentApplication = SharedData.instance.contentApplication;

                        // Search the related id in each category whose last content id is not below it
                        for (Category category : contentApplication.getCategories()) {
                            // Set when this category yields the item, which stops the scan of
                            // further categories for the same id.
                            boolean found = false;
                            // Each category list is taken as sorted by ascending id, so a category
                            // whose last id is below the wanted one cannot hold it and is skipped.
                            // A category with no content holds no id and has no last one.
                            if (category.getContentList().isEmpty()) continue;
                            if (category.getContentList().get(category.getContentList().size() - 1).getId() >= contentId) {
                                Content modelContent;
                                // Example with category ids 3, 7, 12: for 7, the last id 12 is
                                // greater, so the list is walked until 7 matches. For 12, the else
                                // branch adds the last item directly. For 15, the check above
                                // skips the category.
                                if (category.getContentList().get(category.getContentList().size() - 1).getId() > contentId) {
                                    Iterator<Content> it = category.getContentList().iterator();
                                    while (it.hasNext()) {
                                        modelContent = it.next();
                                        // Objects.equals compares the boxed Integer values, so
                                        // equal ids match even when they are distinct Integer
                                        // objects.
                                        if (Objects.equals(modelContent.getId(), contentId)) {
                                            relatedContentList.add(modelContent);
                                            found = true;
                                            break;
                                        }
                                    }
                                } else if (Objects.equals(category.getContentList().get(category.getContentList().size() - 1).getId(), contentId)) {
                                    relatedContentList.add(category.getContentList().get(category.getContentList().size() - 1));
                                    found = true;
                                }
                            }
                            if (found) {
                                break;
                            }
                        }
                    }

                    FragmentActivity activity = requireActivity();
                    RelatedContentAdapter relatedContentAdapter = new RelatedContentAdapter(activity, relatedContentList);

                    // Related items scroll sideways in a single row.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

                    this.relatedContentList.setLayoutManager(layoutManager);
                    this.relatedContentList.setItemAnimator(new DefaultItemAnimator());

                    // The cast holds because DefaultItemAnimator extends SimpleItemAnimator. With
                    // change animations off, updated items rebind without a cross-fade.
                    RecyclerView.ItemAnimator itemAnimator = this.relatedContentList.getItemAnimator();

                    Objects.requireNonNull(itemAnimator);

                    ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                    this.relatedContentList.setAdapter(relatedContentAdapter);
                } else {
                    ViewGroup viewGroup = relatedContentParent;
                    if (viewGroup != null) {
                        viewGroup.setVisibility(View.GONE);
                    }
                }

                if (likeButton != null) {
                    // Favorite ids are stored as decimal strings of the int id, so id 42 is "42".
                    // The same form is used for contains, add and remove.
                    ArrayList<String> contentIdList = FavoritesStore.get("favorite_content");
                    likeButton.setLiked(contentIdList.contains("" + content.getId().intValue()));
                }

                if (likeButton != null) {
                    likeButton.setOnLikeListener(new OnLikeListener() {
                        @Override
                        public void unLiked(LikeButton likeButton) {
                            // Each toggle reads the stored list, changes it and puts it back under
                            // the same key.
                            ArrayList<String> contentIdList = FavoritesStore.get("favorite_content");
                            Content currentContent = ContentDetailFragment.this.content;
                            // ArrayList.remove(Object) drops only the first equal string.
                            contentIdList.remove("" + currentContent.getId().intValue());
                            FavoritesStore.put("favorite_content", contentIdList);
                        }

                        @Override
                        public void liked(LikeButton likeButton) {
                            ArrayList<String> contentIdList = FavoritesStore.get("favorite_content");
                            Content currentContent = ContentDetailFragment.this.content;
                            contentIdList.add("" + currentContent.getId().intValue());
                            FavoritesStore.put("favorite_content", contentIdList);
                        }

                    });
                }

                if(content.isVideo()) {
                    // The player view is registered as a lifecycle observer so it follows this
                    // fragment's lifecycle events.
                    Lifecycle lifecycle = getLifecycle();
                    YouTubePlayerView observedPlayerView = this.youTubePlayerView;
                    lifecycle.addObserver(observedPlayerView);

                    YouTubePlayerView playerView = this.youTubePlayerView;
                    if (playerView != null) {
                        // onReady fires once the player is initialised, and only then can a video
                        // be loaded.
                        AbstractYouTubePlayerListener playerListener = new AbstractYouTubePlayerListener() {
                            @Override
                            public void onReady(@NonNull YouTubePlayer youTubePlayer) {
                                Content currentContent = ContentDetailFragment.this.content;

                                String videoUrl = currentContent.getVideoId();
                                // Starts at 0 seconds, using the video id read from the content
                                // field at the moment the player becomes ready.
                                youTubePlayer.loadVideo(videoUrl, 0.0f);
                            }
                        };
                        playerView.addYouTubePlayerListener(playerListener);
                    }
                } else {
                    YouTubePlayerView playerView = this.youTubePlayerView;
                    if (playerView != null) {
                        // For items that are not videos, the player view is hidden.
                        playerView.setVisibility(View.GONE);
                    }
                }
            }

        }
    }
}
