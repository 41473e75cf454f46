package interfaces;

import com.obratra.android.objects.ActiveItem;
import com.obratra.android.objects.Location;

/** Told of what the member picks in a list of locations and stays. */
public interface LocationSelectionListener {
    void onLocationSelected(Location location);

    void onStaySelected(Location location);

    void onEVCancelled(ActiveItem item);

    void onStayCancelled(ActiveItem item);

    void onStayExtendClicked(ActiveItem item);
}
