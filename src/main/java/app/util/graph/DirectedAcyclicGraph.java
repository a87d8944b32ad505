/*
 * Graph in which each node maps to a list of nodes it points at; getSortedNodes returns a
 * depth-first order in which every node follows all nodes in its list. Nodes must be added with
 * addNode before addEdge links them. Edge lists are borrowed from a small pool and returned to it
 * by clear. The sorted list and visited set are reused fields, so each getSortedNodes call
 * overwrites the list returned by the previous call.
 */
package app.util.graph;

import android.view.View;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.collection.ArrayMap;
public final class DirectedAcyclicGraph<T> {
    private final ArrayMap<T, ArrayList<T>> graph = new ArrayMap<>();
    private final Pools.SimplePool pool = new Pools.SimplePool(10);
    private final ArrayList<T> sortedNodes = new ArrayList<>();
    private final HashSet<T> visited = new HashSet<>();

    // Depth-first visit; meeting a node again on the current path means a cycle.
    private void visit(T node, ArrayList<T> sorted, HashSet<T> visited2) {
        int count;
        // sorted holds finished nodes and visited2 holds only the current path. A node reached
        // twice through different branches is skipped, while a node met again on its own path, as
        // in A to B to A, throws.
        if (sorted.contains(node)) {
            return;
        }
        if (visited2.contains(node)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }
        visited2.add(node);
        ArrayList<T> outgoingEdges = this.graph.getOrDefault(node, null);
        if (outgoingEdges != null && (count = outgoingEdges.size()) > 0) {
            for (int i2 = 0; i2 < count; i2++) {
                visit(outgoingEdges.get(i2), sorted, visited2);
            }
        }
        visited2.remove(node);
        // Appending a node after all its edge targets puts the targets first: addEdge(A, B) yields
        // [B, A].
        sorted.add(node);
    }

    public final void addEdge(View node, View incomingEdge) {
        if (!this.graph.containsKey(node) || !this.graph.containsKey(incomingEdge)) {
            throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        }
        ArrayList outgoingEdges = this.graph.getOrDefault(node, null);
        if (outgoingEdges == null) {
            // acquire returns null once the pool is empty, so a fresh list is created.
            outgoingEdges = (ArrayList) this.pool.acquire();
            if (outgoingEdges == null) {
                outgoingEdges = new ArrayList();
            }
            this.graph.put((T) node, outgoingEdges);
        }
        // Duplicate edges are not filtered; visiting a repeated target a second time returns early
        // because it is already sorted.
        outgoingEdges.add(incomingEdge);
    }

    public final void addNode(View node) {
        if (!this.graph.containsKey(node)) {
            this.graph.put((T) node, null);
        }
    }

    public final void clear() {
        int size = this.graph.size();
        for (int i = 0; i < size; i++) {
            ArrayList<T> edges = this.graph.valueAt(i);
            if (edges != null) {
                edges.clear();
                // The pool keeps at most 10 lists; release drops any beyond that.
                this.pool.release(edges);
            }
        }
        this.graph.clear();
    }

    public final boolean contains(View node) {
        return this.graph.containsKey(node);
    }

    public final List getOutgoingEdges(T node) {
        return this.graph.getOrDefault(node, null);
    }

    /**
     * Returns null rather than an empty list when no node's edge list contains the given node.
     */
    public final ArrayList getIncomingNodes(Object node) {
        int size = this.graph.size();
        ArrayList incomingNodes = null;
        for (int index = 0; index < size; index++) {
            ArrayList<T> outgoingEdges = this.graph.valueAt(index);
            if (outgoingEdges != null && outgoingEdges.contains(node)) {
                if (incomingNodes == null) {
                    incomingNodes = new ArrayList<>();
                }
                incomingNodes.add(this.graph.keyAt(index));
            }
        }
        return incomingNodes;
    }

    public final ArrayList<T> getSortedNodes() {
        this.sortedNodes.clear();
        this.visited.clear();
        int size = this.graph.size();
        for (int i = 0; i < size; i++) {
            visit(this.graph.keyAt(i), this.sortedNodes, this.visited);
        }
        return this.sortedNodes;
    }

    public final boolean hasParent(View node) {
        int size = this.graph.size();
        for (int i = 0; i < size; i++) {
            ArrayList<T> tArrayList = this.graph.valueAt(i);
            if (tArrayList != null && tArrayList.contains(node)) {
                return true;
            }
        }
        return false;
    }
}
