// Stands in for Luban (top.zibin.luban, an image compression library that is not served): only the members
// RepairCreateActivityVM calls.
package top.zibin.luban;

/** Whether the picture at this path is compressed; one it refuses is handed back as it is. */
public interface CompressionPredicate {
    boolean apply(String path);
}
