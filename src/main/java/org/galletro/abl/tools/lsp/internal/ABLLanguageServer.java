package org.galletro.abl.tools.lsp.internal;

/**
 * The ABL language server; its name is the log category of the completion code.
 */
public class ABLLanguageServer {
}
