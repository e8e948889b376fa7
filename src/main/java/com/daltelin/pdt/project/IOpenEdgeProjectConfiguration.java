package com.daltelin.pdt.project;

/**
 * The configuration of an OpenEdge project.
 */
public interface IOpenEdgeProjectConfiguration {
}
