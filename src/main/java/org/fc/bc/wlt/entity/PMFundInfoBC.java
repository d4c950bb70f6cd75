package org.fc.bc.wlt.entity;

/**
 * Wallet's info for a fund of the block chain's assets
 */
public class PMFundInfoBC extends PMFundInfo {
}
