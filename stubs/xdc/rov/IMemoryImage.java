package xdc.rov;

/**
 * Stand-in for the viewer server's view of the target memory.
 */
public interface IMemoryImage {
}
