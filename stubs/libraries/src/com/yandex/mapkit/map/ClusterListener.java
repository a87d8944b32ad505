// Stand-in for the Yandex MapKit SDK (com.yandex.mapkit.map.ClusterListener), which no registry serves here.
package com.yandex.mapkit.map;

public interface ClusterListener {
    void onClusterAdded(Cluster cluster);
}
