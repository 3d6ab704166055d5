/*
 * A horizontal snapping carousel of city locations built on DiscreteScrollView. Locations come
 * from LocationDataProvider, filtered to those marked for the location selector, and are reloaded
 * on attach and on each location update event while attached. Every selection is reported to the
 * Listener with a SelectionType. selectionType is set by the touch listener, by an item click or
 * by selectClosestLocation before the scroll starts, and it is read when the scroll ends.
 * ItemTransformer scales and tints each item by its distance from the centre.
 */
package app.map;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.global.LocationDataProvider;
import app.injection.ApplicationModule;
import app.model.Location;
import app.util.Util;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;
import com.yarolegovich.discretescrollview.transform.Pivot;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapWidgetLocationCarousel extends FrameLayout {

    /**
     * Fling speed passed to the picker as the threshold for sliding on a fling.
     */
    public static final int SLIDE_ON_FLING_THRESHOLD = 1000;

    @Inject protected LocationDataProvider locationDataProvider;
    @Inject protected EventBus bus;

    /**
     * Cached filtered list, loaded lazily by getLocations and replaced when a reload is forced.
     */
    private List<Location> locations;
    private Listener listener;
    private Adapter adapter;
    /**
     * Records what started the current scroll so onScrollEnd can report it; it is null until the
     * first touch, click or automatic selection.
     */
    private SelectionType selectionType;

    @BindView(R.id.picker) protected DiscreteScrollView picker;

    public enum SelectionType {
        BY_USER_INPUT_SCROLL, // Triggered by user dragging the carousel
        BY_USER_INPUT_CLICK,  // Triggered by user clicking an item in the carousel
        BY_AUTO_SELECTION;    // Triggered by the app (as opposed to user input)

    }

    public MapWidgetLocationCarousel(Context context) {
        super(context);
    }

    public MapWidgetLocationCarousel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWidgetLocationCarousel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isContainingEnoughContentToShow() {
        // False when one location or none would be shown, since a carousel with a single entry
        // offers no choice.
        return getLocations(false).size() > 1;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Find and select the closest location to the passed position.
     */
    public void selectClosestLocation(LatLng position) {
        List<Location> locations = getLocations(false);
        // Boxed Integer so candidateIndex can stay null for an empty list; then no scroll happens.
        Integer candidateDistance = Integer.MAX_VALUE;
        Integer candidateIndex = null;

        for (int i = 0, len = locations.size(); i < len; i++) {
            LatLng dataPosition = locations.get(i).getPosition();
            int distance = Util.latLngDistance(dataPosition, position);
            // Strict less-than keeps the earlier index on ties; for example, distances 500, 200,
            // 200 select index 1.
            if (distance < candidateDistance) {
                candidateDistance = distance;
                candidateIndex = i;
            }
        }

        if (candidateIndex != null) {
            // Set before scrolling so the scroll-end callback reports an automatic selection.
            selectionType = SelectionType.BY_AUTO_SELECTION;
            picker.smoothScrollToPosition(candidateIndex);
        }
    }

    private List<Location> getLocations(boolean update) {
        // Passing true forces a reload from the provider even when a list is cached.
        if (locations == null || update) {
            locations = locationDataProvider.getLocationsList();

            for (int i = 0; i < locations.size(); i++) {
                Location location = locations.get(i);
                if (!location.isShowInLocationSelector()) {
                    locations.remove(i);
                    // Steps back so the element that shifted into slot i is checked next; for
                    // example, hidden items at 0 and 1 are both removed because after removing 0,
                    // i returns to 0.
                    i--;
                }
            }
        }

        return locations;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Must run before ButterKnife binding and before the adapter reads locationDataProvider.
        ApplicationModule.getComponent().inject(this);

        ButterKnife.bind(this);

        // The adapter starts with the provider's unfiltered list; onAttachedToWindow replaces it
        // with the filtered one.
        adapter = new Adapter(locationDataProvider.getLocationsList(), (index, location) -> {
            selectionType = SelectionType.BY_USER_INPUT_CLICK;

            if (listener != null) {
                listener.onLocationSelected(location, selectionType);
            }

            // After reporting the click, the type is switched so the centring scroll below is
            // reported as an automatic selection when it ends.
            selectionType = SelectionType.BY_AUTO_SELECTION;

            picker.smoothScrollToPosition(index);
        });

        picker.setAdapter(adapter);
        picker.setSlideOnFling(true);
        picker.setSlideOnFlingThreshold(SLIDE_ON_FLING_THRESHOLD);
        picker.setItemTransformer(new ItemTransformer(getContext()));
        // Only tags the scroll as user-driven; returning false leaves the touch to the picker.
        picker.setOnTouchListener((View v, MotionEvent event) -> {
            selectionType = SelectionType.BY_USER_INPUT_SCROLL;
            return false;
        });

        picker.addScrollStateChangeListener(new DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder>() {

            @Override public void onScrollStart(RecyclerView.ViewHolder holder, int index) {}

            @Override public void onScroll(float v, int i, int i1, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder holder1) {}

            // The cast relies on the picker only holding this adapter's Holder views, whose
            // location is set on bind.
            @Override public void onScrollEnd(RecyclerView.ViewHolder holder, int index) {

                if (listener != null) {
                    listener.onLocationSelected(((Adapter.Holder)holder).location, selectionType);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Refreshes before registering, so location updates posted while the view was detached are
        // not missed.
        onUpdateLocationData(null);
        bus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops events from reaching a view that is off screen.
        bus.unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateLocationData(LocationDataProvider.EventLocationUpdate ev) {
        adapter.setLocations(getLocations(true));
    }

    protected static class Adapter extends RecyclerView.Adapter<Adapter.Holder> {

        public interface AdapterListener {
            void onClickItem(int i, Location location);
        }

        private AdapterListener listener;
        private List<Location> locations;
        /**
         * Captured in onCreateViewHolder and used in onBindViewHolder, which for a holder always
         * runs after it was created.
         */
        private Context context;

        public Adapter(List<Location> locations, AdapterListener listener) {
            this.locations = locations;
            this.listener = listener;
        }

        public void setLocations(List<Location> locations) {
            this.locations = locations;
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.map_widget_location_carousel_item, parent, false);

            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int i) {
            Location location = locations.get(i);
            holder.setLocation(location);
            // The listener captures the bind-time index and location; clear removes it when the
            // view is recycled.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickItem(i, location);
                }
            });

            String citySelectorCaption = context.getResources().getString(R.string.landingPageMapViewLocationsCaption);
            holder.getCaption().setContentDescription(citySelectorCaption);
        }

        @Override
        public void onViewRecycled(Holder holder) {
            super.onViewRecycled(holder);
            // Drops the click listener and the pending image load so a reused view does not show
            // the old item.
            holder.clear();
        }

        @Override
        public int getItemCount() {
            return locations.size();
        }

        protected static class Holder extends RecyclerView.ViewHolder {

            @BindView(R.id.caption) protected TextView caption;
            @BindView(R.id.icon) protected ImageView icon;

            private Location location;

            public Holder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
            }

            public void setLocation(Location location) {
                this.location = location;

                caption.setText(location.getCity());

                Glide.with(this.itemView.getContext())
                    .load(location.getImageURL())
                    .into(icon);
            }

            public void clear() {
                itemView.setOnClickListener(null);

                Glide.with(this.itemView.getContext())
                    .clear(icon);
            }

            public TextView getCaption() {
                return caption;
            }
        }
    }

    protected static class ItemTransformer implements DiscreteScrollItemTransformer {

        private final Pivot pivotX = Pivot.X.CENTER.create();
        private final Pivot pivotY = Pivot.Y.CENTER.create();
        private final Context context;

        public ItemTransformer(Context context) {
            this.context = context;
        }

        /**
         * position is the item's offset from the centre, 0 when centred and 1 or -1 one slot away.
         */
        @Override
        public void transformItem(View item, float position) {
            pivotX.setOn(item);
            pivotY.setOn(item);

            float absPosition = Math.abs(position);
            // Scale runs from 1.0 at the centre to 0.85 one slot away; for example, position 0.5
            // gives 0.925.
            float factor = (1 - absPosition) * .15f + .85f;
            item.setScaleX(factor);
            item.setScaleY(factor);

            // 1 at the centre and 0 one slot away; it weights the colour blends for the icon and
            // the caption.
            float colorFactor = (1 - absPosition);
            int grey = 0xFFCCCCCC;
            int black = 0;
            ImageView icon = item.findViewById(R.id.icon);
            int iconColor = Util.lerpColors(grey, black, colorFactor);
            icon.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);

            TextView text = item.findViewById(R.id.caption);
            int secondaryColor = grey;
            int primaryColor = context.getResources().getColor(R.color.primary);
            int textColor = Util.lerpColors(secondaryColor, primaryColor, colorFactor);
            text.setTextColor(textColor);
        }
    }

    /**
     * Receives each selection together with what caused it.
     */
    public interface Listener {
        void onLocationSelected(Location locatiton, SelectionType selectionType);
    }
}
