package com.torleren.ferrari.databinding

// The same layouts' bindings under the names the adapters use, so each layout has one class.
typealias ItemPointsBinding = com.torleren.ferrari.binding.DataPlanItemBinding
typealias ItemRoamingBinding = com.torleren.ferrari.binding.PlanItemBinding
typealias ViewTitleBinding = com.torleren.ferrari.binding.ViewTitleBinding
typealias ItemPointsDetailBinding = com.torleren.ferrari.binding.OrderItemBinding
