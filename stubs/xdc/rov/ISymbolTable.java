package xdc.rov;

/**
 * Stand-in for the viewer server's view of the program's symbols.
 */
public interface ISymbolTable {
}
