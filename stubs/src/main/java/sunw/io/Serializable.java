// Stand-in for sunw.io.Serializable, the JavaBeans marker interface of early JDKs (no registry serves it).
package sunw.io;

public interface Serializable extends java.io.Serializable {
}
