package com.pridator.module.tanlu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pridator.module.common.entity.MarkerShowEntity;
import com.pridator.module.tanlu.fragment.TanluListWindow;

import org.junit.Test;

/**
 * The host's part, and no more: the launcher starts the module, the driver asks what is on the road nearby and
 * taps a marker. Run: mvn -B test -Dtest=HostExample
 */
public class HostExample extends HostTestBase {

    @Test
    public void run() {
        TanluListWindow window = TanluModule.start(activity);
        host.deliverIntent("com.zhidao.novelty.query",
                new Intent().putExtra("data", "{\"op\":\"查询\",\"location\":\"附近\",\"obj\":\"\"}"));
        waitFor(() -> !spoken.isEmpty());
        System.out.println("spoken: " + spoken);
        host.getMarkers().forEach(it -> System.out.println("marker: " + ((MarkerShowEntity) it.getObject()).getTextContent()));

        host.clickMarker(host.getMarkers().get(0));
        idle(0);
        View card = ((RecyclerView) window.findViewById(R.id.tanlu_rloop_recycleview)).getChildAt(0);
        for (int id : new int[]{R.id.tv_information_type, R.id.tv_information_media_content,
                R.id.tv_information_media_distance, R.id.tv_information_media_time}) {
            System.out.println("card: " + ((TextView) card.findViewById(id)).getText());
        }
    }
}
