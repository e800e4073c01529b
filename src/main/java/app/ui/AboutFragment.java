package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.ads.consent.ConsentForm;
import com.brivovel.comoconquistaraunamujer.R;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

import app.ads.AdManager;

/** Panel sobre la aplicación: enlace web, políticas y consentimiento de anuncios */
public final class AboutFragment extends Fragment {

    /** Texto con la URL del sitio web */
    public TextView websiteView;

    /** Texto que abre las políticas */
    public TextView tosTitleView;

    /** Tarjeta con el texto para ver las opciones */
    public CardView consentCard;

    /** Título de la tarjeta */
    public TextView consentTitleView;

    /** Formulario para el usuario del consentimiento de ver anuncios */
    public ConsentForm consentForm;

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_about_us, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        websiteView = view.findViewById(R.id.website);
        tosTitleView = view.findViewById(R.id.tos_title);
        consentCard = view.findViewById(R.id.cv_consent);
        consentTitleView = view.findViewById(R.id.consent_title);

        // The host must be an AppCompatActivity with a support action bar, or the cast or
        // requireNonNull fails.
        final ActionBar actionBar = Objects.requireNonNull(((AppCompatActivity) requireActivity()).getSupportActionBar());
        actionBar.setTitle(getString(R.string.about_title));

        if (websiteView != null) {
            websiteView.setOnClickListener(new AboutClickListener(0, this));
        }

        // Abre las políticas en el navegador
        if (tosTitleView != null) {
            tosTitleView.setOnClickListener(new AboutClickListener(1, this));
        }

        // Si hace falta consentimiento se permite abrir el formulario; si no, se oculta la tarjeta
        if (AdManager.consentNeeded) {
            if (consentTitleView != null) {
                consentTitleView.setOnClickListener(new AboutClickListener(2, this));
            }
        } else {
            if (consentCard != null) {
                consentCard.setVisibility(View.GONE);
            }
        }
    }

    /**
     * which picks the action. 0 opens the website, 1 the policies and 2 the consent form. owner is
     * always the AboutFragment that created the listener.
     */
    private static final class AboutClickListener implements View.OnClickListener {

        private final int which;

        private final Object owner;

        AboutClickListener(int which, Object owner) {
            this.which = which;
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            switch (this.which) {
                case 0: // Si se hace clic se abrirá la URL en el navegador
                    // getContext returns null once the fragment is detached, and then the click
                    // does nothing.
                    final Context context1 = ((AboutFragment) this.owner).getContext();
                    if (context1 != null) {
                        Uri uri = Uri.parse("https://developer.example/apps");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            context1.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(context1, context1.getString(R.string.more_apps_error), Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1: // Si se hace clic se abrirá la URL en el navegador
                    final Context context2 = ((AboutFragment) this.owner).getContext();
                    if (context2 != null) {
                        Uri uri = Uri.parse("https://developer.example/apps/politicas");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            context2.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 2: // Se crea y carga el formulario de consentimiento
                    // url stays null only if the literal cannot be parsed, and the builder then
                    // receives a null URL.
                    URL url = null;
                    try {
                        url = new URL("https://developer.example/apps/politicas");
                    } catch (MalformedURLException e) {
                        // Si falla, el formulario se crea sin URL
                    }

                    // getContext can be null here if the fragment has been detached before the
                    // click.
                    ConsentForm.Builder builder = new ConsentForm.Builder(((AboutFragment) this.owner).getContext(), url);
                    builder.withListener(new ConsentListener(((AboutFragment) this.owner)));
                    builder.withPersonalizedAdsOption();
                    builder.withNonPersonalizedAdsOption();
                    ((AboutFragment) this.owner).consentForm = builder.build();
                    ((AboutFragment) this.owner).consentForm.load();
                    break;
                default:
                    throw null;
            }
        }
    }
}
