package com.galvevex.mywallet.Models;

/**
 * The retailer and outlet printed on a money-transfer receipt (Hero's "agentdetails"): the same
 * fields as a recharge's agent details.
 */
public class AgentModelNew extends AgentModel {
}
