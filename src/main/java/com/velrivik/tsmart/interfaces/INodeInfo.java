package com.velrivik.tsmart.interfaces;

/**
 * A node of the mesh as ISigMeshManager lists it.
 */
public interface INodeInfo {
}
