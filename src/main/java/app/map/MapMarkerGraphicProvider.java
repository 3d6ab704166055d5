package app.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.R;
import app.injection.ApplicationModule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Draws the marker images: a round badge in the brand colour with an icon or a label, and an
 * annotation below. Images are cached by the marker's graphic tag. A marker whose icon is still
 * loading gets no image yet; EventResourcesFinishedLoading tells when to draw again.
 */
public class MapMarkerGraphicProvider {

    @Inject protected EventBus eventBus;
    @Inject protected Context context;

    private final Map<String, BitmapDescriptor> cache = new HashMap<>();
    private final Set<String> usedSincePrune = new HashSet<>();
    /** Loaded icons by URL; null for a URL that failed, which is then drawn without icon. */
    private final Map<String, Bitmap> icons = new HashMap<>();
    private final Set<String> loading = new HashSet<>();

    public MapMarkerGraphicProvider() {
        ApplicationModule.getComponent().inject(this);
    }

    /**
     * @return The marker's image, or null while its icon is loading.
     */
    public BitmapDescriptor getMarkerGraphic(MapMarker marker) {
        String tag = marker.getMarkerGraphicTag();
        usedSincePrune.add(tag);
        BitmapDescriptor descriptor = cache.get(tag);
        if (descriptor != null) {
            return descriptor;
        }
        String iconUrl = marker.getMarkerIconUrl();
        if (iconUrl != null && !icons.containsKey(iconUrl)) {
            loadIcon(iconUrl);
            return null;
        }
        MarkerGraphicBuilder builder = marker.getMarkerGraphicBuilder();
        descriptor = BitmapDescriptorFactory.fromBitmap(builder.build(context, iconUrl != null ? icons.get(iconUrl) : null));
        cache.put(tag, descriptor);
        return descriptor;
    }

    /** Drops the images no marker asked for since the last prune. */
    public void pruneCache() {
        cache.keySet().retainAll(usedSincePrune);
        usedSincePrune.clear();
    }

    private void loadIcon(String url) {
        if (!loading.add(url)) {
            return;
        }
        int size = context.getResources().getDimensionPixelSize(R.dimen.map_marker_size);
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>(size, size) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                finishLoading(url, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                finishLoading(url, null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // The bitmap is copied into the marker image, so nothing holds on to it.
            }
        });
    }

    private void finishLoading(String url, Bitmap icon) {
        loading.remove(url);
        icons.put(url, icon == null ? null : icon.copy(Bitmap.Config.ARGB_8888, false));
        eventBus.post(new EventResourcesFinishedLoading());
    }

    /** Posted when marker icons have loaded, so the markers still without image can be drawn. */
    public static class EventResourcesFinishedLoading {}

    /**
     * What a marker image shows: a label in the badge (e.g. a count), an icon in the badge, and a
     * text annotation under it (e.g. a city name).
     */
    public static class MarkerGraphicBuilder {
        private String label;
        private String annotation;
        private int colorRes = R.color.primary;

        public MarkerGraphicBuilder addMapAnnotation(String annotation) {
            this.annotation = annotation;
            return this;
        }

        public MarkerGraphicBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public MarkerGraphicBuilder setColor(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        Bitmap build(Context context, Bitmap icon) {
            float density = context.getResources().getDisplayMetrics().density;
            int size = context.getResources().getDimensionPixelSize(R.dimen.map_marker_size);
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize(12 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            int annotationWidth = annotation != null ? (int) textPaint.measureText(annotation) + (int) (8 * density) : 0;
            int width = Math.max(size, annotationWidth);
            int height = size + (annotation != null ? (int) (18 * density) : 0);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            Paint badge = new Paint(Paint.ANTI_ALIAS_FLAG);
            badge.setColor(ContextCompat.getColor(context, colorRes));
            canvas.drawCircle(width / 2f, size / 2f, size / 2f, badge);
            if (icon != null) {
                int inset = size / 6;
                canvas.drawBitmap(icon, null, new Rect(width / 2 - size / 2 + inset, inset, width / 2 + size / 2 - inset, size - inset), null);
            }
            if (label != null) {
                textPaint.setColor(ContextCompat.getColor(context, R.color.foreground_secondary));
                textPaint.setTextSize(14 * density);
                canvas.drawText(label, width / 2f, size / 2f - (textPaint.ascent() + textPaint.descent()) / 2f, textPaint);
            }
            if (annotation != null) {
                textPaint.setTextSize(12 * density);
                textPaint.setColor(ContextCompat.getColor(context, R.color.foreground_primary));
                canvas.drawText(annotation, width / 2f, height - textPaint.descent(), textPaint);
            }
            return bitmap;
        }
    }
}
