package pl.edu.sybeto.yadda.service3;

import java.util.Arrays;

import pl.edu.sybeto.yadda.service2.YaddaObjectID;

/**
 * The address of an archive object: the id of a root object and the nodes below it, written
 * "root/a/b/file". The root alone is written as its id.
 */
public class ArchiveObjectPath {

    private static final String SEPARATOR = "/";

    private final YaddaObjectID rootId;
    private final String[] path;

    public ArchiveObjectPath(YaddaObjectID rootId) {
        this(rootId, new String[0]);
    }

    /**
     * The path of the node below the parent.
     */
    public ArchiveObjectPath(ArchiveObjectPath parent, String node) {
        this(parent.rootId, Arrays.copyOf(parent.path, parent.path.length + 1));
        path[path.length - 1] = node;
    }

    private ArchiveObjectPath(YaddaObjectID rootId, String[] path) {
        this.rootId = rootId;
        this.path = path;
    }

    public static ArchiveObjectPath decode(String address) {
        String[] nodes = address.split(SEPARATOR);
        return new ArchiveObjectPath(new YaddaObjectID(nodes[0]), Arrays.copyOfRange(nodes, 1, nodes.length));
    }

    public String encode() {
        StringBuilder address = new StringBuilder(rootId.getId());
        for (String node : path) {
            address.append(SEPARATOR).append(node);
        }
        return address.toString();
    }

    public YaddaObjectID getRootId() {
        return rootId;
    }

    /**
     * @return the nodes below the root, the last one being the object itself
     */
    public String[] getPath() {
        return path;
    }

    @Override
    public String toString() {
        return encode();
    }
}
