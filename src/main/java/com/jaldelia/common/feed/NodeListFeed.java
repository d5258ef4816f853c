/*
 * Feeds the nodes of a DOM NodeList by index and adds a depth-first search by element name. select
 * walks every node of this list and all their descendants, keeps those whose node name equals the
 * tag, and wraps the matches through an ArrayList adapter in a new NodeListFeed; text maps nodes
 * to their text content.
 */
package com.jaldelia.common.feed;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class NodeListFeed extends Feed<Node> {

    private final NodeList nodeList;
    /**
     * Cursor into nodeList; it starts at 0 and only moves forward, so each node is returned once.
     */
    private int i;

    NodeListFeed(NodeList nodeList) {
        this.nodeList = nodeList;
    }

    @Nullable
    @Override
    public Node next() {
        if (i < nodeList.getLength()) {
            return nodeList.item(i++);
        }
        return null;
    }

    @NotNull
    public NodeListFeed select(final String tagName) {
        MyNodeList result = new MyNodeList();
        appendMatches(result, true, new Predicate<Node>() {
            @Override
            public boolean y(@NotNull Node node) {
                String name = node.getNodeName();
                return name.equals(tagName);
            }
        });
        return new NodeListFeed(result);
    }

    void appendMatches(List<Node> result, boolean recursive, Predicate<Node> filter) {
        for (Node node : this) {
            // A node is added before its children are searched, so matches come out in document
            // pre-order: for <a><a/></a>, select("a") gives the outer a, then the inner one.
            if (filter.y(node)) result.add(node);
            if (recursive) {
                new NodeListFeed(node.getChildNodes())
                        .appendMatches(result, true, filter);
            }
        }
    }

    public Feed<String> text() {
        return map(new Mapper<Node, String>() {
            @NotNull
            @Override
            public String y(Node x) {
                return x.getTextContent();
            }
        });
    }


    /**
     * Lets the collected matches be passed to the NodeListFeed constructor, which takes a
     * NodeList.
     */
    private static class MyNodeList extends ArrayList<Node> implements NodeList {
        @Override
        public Node item(int index) {
            return get(index);
        }

        @Override
        public int getLength() {
            return size();
        }
    }
}
