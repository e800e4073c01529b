/*
 * Shows one content item inside a slider page, reading it from the fragment's "content" argument.
 * onViewCreated fills the title, HTML description and first image, sets the like button from the
 * stored favorites, and attaches listeners. Like and unlike events edit the favorites list under
 * "favorite_content" by the item's id as a string. SliderClickListener dispatches on a small
 * integer code: tapping the page opens the detail panel, and both share views load the first image
 * as a bitmap for sharing.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.joooonho.SelectableRoundedImageView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.brivovel.comoconquistaraunamujer.R;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;
import org.sufficientlysecure.htmltextview.OnClickATagListener;

import app.ads.AdManager;
import app.data.ShareImageListener;
import app.model.Content;
import app.resources.ListUtils;
import storage.FavoritesStore;

import java.util.Objects;

/** Fragmento que muestra un contenido dentro del slider */
public final class SliderFragment extends Fragment {

    /** Vista contenedora del fragmento */
    public ConstraintLayout parentLayout;

    /** Título del contenido */
    public TextView titleView;

    /** Descripción en HTML */
    public HtmlTextView contentView;

    /** Imagen del contenido */
    public SelectableRoundedImageView sliderImage;

    /** Botón de favoritos/me gusta */
    public LikeButton likeButton;

    /** Texto del botón de compartir */
    public TextView shareText;

    /** Icono del botón de compartir */
    public ImageView shareIcon;

    /** Contenido del fragmento, con su título, descripción y otros */
    public Content content;

    /**
     * The framework needs a public no-argument constructor to recreate the fragment, so the
     * content must be passed through the arguments bundle instead.
     */
    public SliderFragment() {
        /* Required empty public constructor */
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_slider, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        parentLayout = view.findViewById(R.id.const_parent);
        shareIcon = view.findViewById(R.id.iv_share);
        shareText = view.findViewById(R.id.tv_share);
        titleView = view.findViewById(R.id.title);
        contentView = view.findViewById(R.id.content_details);
        sliderImage = view.findViewById(R.id.slider_image);
        final RelativeLayout likeCont = view.findViewById(R.id.cont_like);
        likeButton = view.findViewById(R.id.like_button);

        // Ads are requested only when both the activity and the context are available, since the
        // view may outlive its attachment.
        if (AdManager.adsEnabled) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                final Context context = getContext();
                if (context != null) {
                    AdManager.INSTANCE.showAds(activity, context);
                }
            }
        }

        final Bundle arguments = getArguments();
        if (arguments != null) { // Si existe se mostrará la información acordemente
            // Nothing is shown when there are no arguments; if the bundle lacks "content", the
            // later requireNonNull calls throw instead.
            content = (Content) arguments.getSerializable("content");
            if (parentLayout != null) {
                parentLayout.setOnClickListener(new SliderClickListener(0, this));
            }

            RequestManager requestManager = Glide.with(requireActivity());
            // The display path tolerates a missing image: a null URL becomes an empty Uri and the
            // launcher placeholder stays visible.
            final String imageUrl = ListUtils.getItem(Objects.requireNonNull(content).getImages(), 0);
            RequestBuilder builder = requestManager.load(Uri.parse(imageUrl == null ? "" : imageUrl))
                    .placeholder(R.mipmap.ic_launcher);
            // Unlike the other views, the image view is required here, so a layout without
            // slider_image throws at this point.
            builder.into(Objects.requireNonNull(sliderImage));

            // Se marca el like según el contenido esté o no en favoritos
            if (likeButton != null) {
                final ArrayList<String> favoritesIds = FavoritesStore.get("favorite_content");
                // Ids are stored as decimal strings, so an item with id 42 is looked up as "42";
                // the like and unlike handlers must build the same form.
                likeButton.setLiked(favoritesIds.contains(Objects.requireNonNull(content).getId().intValue() + ""));
            }

            // Manejar los eventos del botón de like
            if (likeButton != null) {
                likeButton.setOnLikeListener(new OnLikeListener() {
                    @Override
                    public void unLiked(LikeButton likeButton) {
                        // Al quitar el like se elimina de favoritos
                        final ArrayList<String> preferences = FavoritesStore.get("favorite_content");
                        // Because the argument is a String, this calls remove(Object) and drops
                        // the first matching entry; an int argument would instead remove by index.
                        preferences.remove(Objects.requireNonNull(content).getId().intValue() + "");
                        // The edited list is written back whole under the same key, so this write
                        // replaces the stored favorites.
                        FavoritesStore.put("favorite_content", preferences);
                    }

                    @Override
                    public void liked(LikeButton likeButton) {
                        // Al dar like se añade a favoritos
                        final ArrayList<String> preferences = FavoritesStore.get("favorite_content");
                        // The id is appended without a membership check, relying on the button
                        // state to alternate between liked and unliked.
                        preferences.add(Objects.requireNonNull(content).getId().intValue() + "");
                        FavoritesStore.put("favorite_content", preferences);
                    }
                });
            }

            // Si existe se muestra el título del contenido
            if (titleView != null) {
                titleView.setText(Objects.requireNonNull(content).getTitle());
            }

            // Si existe se muestra la descripción del contenido
            if (contentView != null) {
                contentView.setHtml(Objects.requireNonNull(content).getDescription());
            }

            // Los clics en los enlaces se consumen sin abrirlos
            if (contentView != null) {
                // One shared stateless instance is enough because the handler keeps no
                // per-fragment data.
                contentView.setOnClickATagListener(AllowAllLinksHandler.INSTANCE);
            }

            // Si existe se asocia al botón de compartir
            if (shareText != null) {
                shareText.setOnClickListener(new SliderClickListener(1, this));
            }

            // Si existe se asocia al icono de compartir
            if (shareIcon != null) {
                shareIcon.setOnClickListener(new SliderClickListener(2, this));
            }
        }
    }

    /** Consume los clics en los enlaces del HTML */
    private static final class AllowAllLinksHandler implements OnClickATagListener {

        /**
         * Shared singleton, created once with the class.
         */
        static final AllowAllLinksHandler INSTANCE = new AllowAllLinksHandler();

        @Override
        public final boolean onClick(View view, String spannedText, String href) {
            // Return true to handle all urls
            return true;
        }
    }

    /**
     * Each instance holds a fixed action code and its SliderFragment owner, cast back on each
     * click, so one class serves the page, share text and share icon.
     */
    private static final class SliderClickListener implements View.OnClickListener {

        private final int which;

        private final Object owner;

        SliderClickListener(int which, Object owner) {
            this.which = which;
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            switch (this.which) {
                case 0: // Abrir el panel de contenido detallado
                    // The detail panel receives the same Content object this page was built from.
                    ContentDetailFragment detailFragment = ContentDetailFragment.newInstance(((SliderFragment) this.owner).content);
                    final FragmentManager fm = ((SliderFragment) this.owner).requireActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = fm.beginTransaction();
                    // The detail panel replaces whatever is in container_fragment and is tagged
                    // and back-stacked under its simple class name, so Back returns to the slider.
                    transaction.replace(R.id.container_fragment, detailFragment, ContentDetailFragment.class.getSimpleName());
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.addToBackStack(ContentDetailFragment.class.getSimpleName());
                    transaction.commit();
                    break;
                case 1: // Compartir la imagen
                    Context context1 = ((SliderFragment) this.owner).requireContext();
                    Content content = Objects.requireNonNull(((SliderFragment) this.owner).content);

                    // The bitmap loads in the background with no view target; ShareImageListener
                    // receives the result. get(0) needs at least one image, unlike the display
                    // path, which tolerates a missing first image.
                    RequestManager requestManager1 = Glide.with(context1);
                    requestManager1.asBitmap()
                            .load(content.getImages().get(0))
                            .listener(new ShareImageListener(context1, content))
                            .submit();
                    break;
                case 2: // Compartir la imagen
                    Context context2 = ((SliderFragment) this.owner).requireContext();
                    Content content1 = Objects.requireNonNull(((SliderFragment) this.owner).content);

                    // Same share flow as the text label, triggered from the icon.
                    RequestManager requestManager2 = Glide.with(context2);
                    requestManager2.asBitmap()
                            .load(content1.getImages().get(0))
                            .listener(new ShareImageListener(context2, content1))
                            .submit();
                    break;
                default:
                    throw null;
            }
        }
    }
}
